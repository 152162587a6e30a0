package com.jalnetor.game;

import com.badlogic.gdx.Gdx;

/**
 * A comma-separated table shipped under data/. tokens[row][column]; row 0 is the header line, so
 * a table keyed 1..n has its item n in row n.
 */
public class ConfigTable {

	public String[][] tokens;

	public ConfigTable(String file) {
		String[] lines = Gdx.files.internal(file).readString("UTF-8").trim().split("\r?\n");
		tokens = new String[lines.length][];
		for (int i = 0; i < lines.length; i++) {
			tokens[i] = lines[i].trim().split("\\s*,\\s*");
		}
	}

	/** The row whose first column is key, or null. */
	public String[] row(String key) {
		for (String[] row : tokens) {
			if (row[0].equals(key))
				return row;
		}
		return null;
	}
}
