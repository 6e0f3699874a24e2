/*
 * Holds the daily reward reply: Gson fills playingDay and pointsEarned from the matching JSON
 * keys, and a key missing from the reply leaves its field at 0.
 */
package com.melletec.marathi.api;

import com.google.gson.annotations.SerializedName;

public class RewardData {

    @SerializedName("playingDay")
    int playingDay;

    @SerializedName("pointsEarned")
    int pointsEarned;

    public int getPlayingDay() {
        return playingDay;
    }

    public void setPlayingDay(int playingDay) {
        this.playingDay = playingDay;
    }

    public int getPointsEarned() {
        return pointsEarned;
    }

    public void setPointsEarned(int pointsEarned) {
        this.pointsEarned = pointsEarned;
    }
}
