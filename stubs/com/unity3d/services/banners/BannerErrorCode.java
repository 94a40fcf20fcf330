package com.unity3d.services.banners;

/** Stand-in for Unity Ads' banner error codes. */
public enum BannerErrorCode { NO_FILL }
