// Stand-in for the AnyLogic engine (the host program, which no registry serves): only what brilevia uses.
package com.anylogic.engine.presentation;

import java.awt.Color;

public interface ColorConstants {
	Color black = Color.BLACK;
	Color white = Color.WHITE;
	Color gray = Color.GRAY;
	Color silver = new Color(0xC0C0C0);
	Color gold = new Color(0xFFD700);
	Color green = new Color(0x008000);
	Color orange = new Color(0xFFA500);
	Color darkRed = new Color(0x8B0000);
	Color lightSkyBlue = new Color(0x87CEFA);
	Color lightSteelBlue = new Color(0xB0C4DE);
	Color lemonChiffon = new Color(0xFFFACD);
	Color controlDefault = new Color(0xF0F0F0);
	Color RED = Color.RED;
}
