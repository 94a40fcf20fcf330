package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's targeting data: what the app set. */
public class AppLovinTargetingData {
    public AppLovinGender gender;
    public int yearOfBirth;

    public void setGender(AppLovinGender gender) {
        this.gender = gender;
    }

    public void setYearOfBirth(int yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }
}
