/**
 * Lays out one spring-object button per filename in a grid and keeps exactly one of them pressed,
 * like a radio group, with selectionMode holding the index of the pressed button.
 */
public class GUIComposedSpringObjectPanel
	extends GUIPanel
{
	/**
	 * Index into components of the pressed button; getCurrentFilename reads it, so it must stay
	 * within the list.
	 */
	public int selectionMode=0;

	String[] objectsList;

	public String getCurrentFilename()
	{
		return ((GUIComposedSpringObjectButton)components.elementAt(selectionMode)).filename;
	}

	/**
	 * The first button hit becomes pressed and selected, and every other button is released; a
	 * miss leaves the current selection unchanged.
	 */
	public boolean within(int x,int y,double parentRelXById,double parentRelYById)
	{
		if(visible)
		{
			for(int i=0;i<components.size();i++)
			{
				GUIComposedSpringObjectButton tempButon=(GUIComposedSpringObjectButton)components.elementAt(i);
				if(tempButon.within(x,y,
					parentRelXById+relx/Simulator.currentZoomX,	
					parentRelYById+rely/Simulator.currentZoomY))
				{
					theActionId=tempButon.getActionId();
					tempButon.down=true;
					selectionMode=i;

					for(int j=0;j<components.size();j++)
 					{
 						GUIComposedSpringObjectButton theTempButon=(GUIComposedSpringObjectButton)components.elementAt(j);
 						if(tempButon!=theTempButon)	
 							theTempButon.down=false;
 					}
					
					return true;
				}
				
			}
			// No button was hit, so the panel reports no action.
			theActionId="";
		}
		return false;
	}

	public GUIComposedSpringObjectPanel(int relx,int rely,int relId,int columns,String[] theObjectsList)
	{
		super(relx,rely,relId);
		objectsList=theObjectsList;		
		int step=10;

		for(int i=0;i<objectsList.length;i++)
		{
			// Grid cell for index i; with 3 columns, i = 4 gives column 1 and row 1, which is
			// offset (30, 30) because each 20-pixel button is followed by a 10-pixel gap.
			int x=(i%columns);
			int y=(i/columns);

			components.addElement(new GUIComposedSpringObjectButton(x*(20+step),y*(20+step),
				0,20,20,objectsList[i]));
		}
		// Presses the first button so the display matches the initial selectionMode of 0; an empty
		// list leaves nothing pressed.
		if(components.size()!=0)
			((GUIComposedSpringObjectButton)components.elementAt(0)).down=true;
	}


}
