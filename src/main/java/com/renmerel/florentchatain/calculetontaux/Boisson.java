/*
 * Serializable record of one drink. It holds the volume and the alcohol as a fraction:
 * MainActivity divides the entered percentage by 100, so 5 becomes 0.05. It also holds the hour
 * and minute the drink was added, as strings built from the "HH" and "mm" formats.
 */
package com.renmerel.florentchatain.calculetontaux;

import java.io.Serializable;

public class Boisson implements Serializable {
    private double volume;
    private double degre;
    private String heure;
    private String minute;

    public Boisson(double volume, double degre,String heure, String minute) {
        this.volume = volume;
        this.degre = degre;
        this.heure = heure;
        this.minute = minute;
    }

    public String getHeure() {
        return heure;
    }

    public String getMinute() {
        return minute;
    }

    public double getDegre() {
        return degre;
    }

    public double getVolume() {
        return volume;
    }

    public void setDegre(double degre) {
        this.degre = degre;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
