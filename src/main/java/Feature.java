/**
 * Base feature whose reset and tick do nothing.
 */
public class Feature extends GameObject {

	public String id;

	public Feature(){

	}

	public void reset(){

	}
	public void tick(int t){
	}

}
