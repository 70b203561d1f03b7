package Com.weldano.minit.widget;

public class MiniTworldWidgetProvider2x1 extends MiniTworldWidgetProvider {
	
	private int size = 21;
	
	@Override
	protected int getWidgetSize() {
		return size;
	}

}
