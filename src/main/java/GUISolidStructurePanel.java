/**
 * Lays out one solid-structure button per filename in a grid and keeps exactly one of them
 * pressed, recording its index in selectionMode so getCurrentFilename can return the chosen file.
 */
public class GUISolidStructurePanel
	extends GUIPanel
{
	public int selectionMode=0;

	String[] objectsList;

	public String getCurrentFilename()
	{
		return ((GUISolidStructureButton)components.elementAt(selectionMode)).filename;
	}

	/**
	 * The first button hit is pressed and selected and every other button is released; a miss
	 * keeps the earlier selection.
	 */
	public boolean within(int x,int y,double parentRelXById,double parentRelYById)
	{
		if(visible)
		{
			for(int i=0;i<components.size();i++)
			{
				GUISolidStructureButton tempButon=(GUISolidStructureButton)components.elementAt(i);
				if(tempButon.within(x,y,
					parentRelXById+relx/Simulator.currentZoomX,	
					parentRelYById+rely/Simulator.currentZoomY))
				{
					theActionId=tempButon.getActionId();
					tempButon.down=true;
					selectionMode=i;

					for(int j=0;j<components.size();j++)
 					{
 						GUISolidStructureButton theTempButon=(GUISolidStructureButton)components.elementAt(j);
 						if(tempButon!=theTempButon)	
 							theTempButon.down=false;
 					}
					
					return true;
				}
				
			}
			theActionId="";
		}
		return false;
	}

	public GUISolidStructurePanel(int relx,int rely,int relId,int columns,String[] theObjectsList)
	{
		super(relx,rely,relId);
		objectsList=theObjectsList;		
		int step=10;

		for(int i=0;i<objectsList.length;i++)
		{
			// Column and row from the index; with 4 columns, i = 5 lands at column 1 and row 1,
			// which is pixel offset (30, 30).
			int x=(i%columns);
			int y=(i/columns);

			components.addElement(new GUISolidStructureButton(x*(20+step),y*(20+step),
				0,20,20,objectsList[i]));
		}
		// Starts with the first button pressed, matching selectionMode = 0, unless the list is
		// empty.
		if(components.size()!=0)
			((GUISolidStructureButton)components.elementAt(0)).down=true;
	}


}
