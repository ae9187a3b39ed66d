/* Stand-in for the native library "game" (the game's C++ on Cocos2d-x): empty, so that
 * System.loadLibrary("game") loads. */
