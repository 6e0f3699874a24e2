/*
 * Holds one clue word's data in plain fields that the constructor sets once, with getters for code
 * outside the package.
 */
package com.melletec.marathi;

/**
 * One clue word of a crossword: its clue, its number, its start cell, its length in cells and
 * its direction (true across, false down).
 */
public class WordInfo
{
	String clue;
	int wordNo;
	/**
	 * ri and ci give the start cell, and the word runs length cells from there in its direction.
	 */
	int ri, ci;
	byte length;
	boolean direction;

	public WordInfo(String clue, int wordNo, int ri, int ci, byte length, boolean direction) {
		this.clue = clue;
		this.wordNo = wordNo;
		this.ri = ri;
		this.ci = ci;
		this.length = length;
		this.direction = direction;
	}

	public String getClue() {
		return clue;
	}

	public int getWordNo() {
		return wordNo;
	}

	public int getRi() {
		return ri;
	}

	public int getCi() {
		return ci;
	}

	public byte getLength() {
		return length;
	}

	public boolean isDirection() {
		return direction;
	}
}
