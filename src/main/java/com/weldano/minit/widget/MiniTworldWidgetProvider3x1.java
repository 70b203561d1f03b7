package Com.weldano.minit.widget;

public class MiniTworldWidgetProvider3x1 extends MiniTworldWidgetProvider {
	
	private int size = 31;
	
	@Override
	protected int getWidgetSize() {
		return size;
	}

}
