package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's genders for targeting. */
public enum AppLovinGender { FEMALE, MALE }
