/*
 * Groups hits into one series by sound id, category and three bucket coordinates.
 */
package com.evdania.soundstreaks.sound;

public record SoundSeriesKey(String soundId, String category, int xBucket, int yBucket, int zBucket) {
}
