/**
 * Pairs a key code with whether that key is held down.
 */
class KeyDownInfo {
	int keyCode;
	boolean isDown;
}
