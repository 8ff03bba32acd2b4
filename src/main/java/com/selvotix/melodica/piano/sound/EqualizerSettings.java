/*
 * Mutable equalizer state held in public fields, with no behavior.
 */
package com.selvotix.melodica.piano.sound;

public class EqualizerSettings {

	//Equalizer
	public int presetPos = 0;
	public short reverbPreset = 0;
	public short bassStrength = 0;
	/**
	 * Starts null; no length is set here.
	 */
	public int[] seekbarpos;
	

}
