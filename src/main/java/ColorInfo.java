/**
 * Plain holder of one red, green and blue triple.
 */
class ColorInfo {
	int r;
	int g;
	int b;
}
