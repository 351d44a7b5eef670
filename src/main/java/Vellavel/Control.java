/*
 * Shared constants and callbacks for the game screens: bit masks for keys, numeric ids for screen
 * states, a 240x320 screen size and one small proportional font with its height in pixels;
 * implementers also supply getKeyCoder and the entry methods for the logo, menu and main game.
 */
package Vellavel;

import javax.microedition.lcdui.Font;

///控制类///
public interface Control {
	boolean Debug=false;
	 byte Telephone_Key=1;
	boolean NokiaAPI=false;
	/**
	 * Each direction mask ORs its own bit with a digit key's bit, so KEY_UP also matches KEY_2,
	 * KEY_DOWN KEY_8, KEY_LEFT KEY_4, KEY_RIGHT KEY_6 and KEY_FIRE KEY_5.
	 */
	public int KEY_FIRE = 1<<14 | 1<<5;
    public int KEY_SOFT_LEFT = 1<<15;
    public int KEY_SOFT_RIGHT = 1<<16;
    public int KEY_DOWN = 1<<8 | 1<<11;
    public int KEY_UP = 1<<2 | 1<<10;
    public int KEY_LEFT = 1<<4 | 1<<12;
    public int KEY_RIGHT = 1<<6 | 1<<13;
    
    public int KEY_0=1<<0;
    public int KEY_1=1<<1;
    public int KEY_2=1<<2;
    public int KEY_3=1<<3;
    public int KEY_4=1<<4;
    public int KEY_5=1<<5;
    public int KEY_6=1<<6;
    public int KEY_7=1<<7;
    public int KEY_8=1<<8;
    public int KEY_9=1<<9;
    public int KEY_star=1<<18;
    public int KEY_pound=1<<19;
	int getKeyCoder(int keyCode) ;
	/**
	 * The state ids jump from 12 to 16, so code must not treat them as a dense range.
	 */
	int EXIT = 0, LOGO = 1, GATELOADING = 2, KING86 = 3, GAMECG = 4, MENU = 5,
	LOADING = 6, GAMEMAIN = 7, SOUNDOPTION = 8, PAUSE = 9, STORYBEGAN = 10,
	GAMEABOUT = 11, SELECTGATE = 12, STORYEND = 16,RIGHTMENU=17;
	///MISC...///
	int width = 240, height = 320;
	javax.microedition.lcdui.Font font = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	short fontHeight = (short) font.getHeight();
	void inLOGO();
	void inMenu();
	void GameMain();
}
