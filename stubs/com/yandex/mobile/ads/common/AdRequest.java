package com.yandex.mobile.ads.common;

import android.location.Location;

/** Stand-in for Yandex Mobile Ads' ad request: the targeting the caller set. */
public final class AdRequest {
    public final String age;
    public final String gender;
    public final Location location;

    AdRequest(Builder builder) {
        age = builder.age;
        gender = builder.gender;
        location = builder.location;
    }

    public static final class Builder {
        String age;
        String gender;
        Location location;

        public Builder setAge(String age) {
            this.age = age;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
