package Com.weldano.minit.widget;

import Com.weldano.minit.widget.common.Constants;

/**
 * 위젯 프로바이더
 * 
 * - 화면에 최초 생성되었을때. (onEnabled)
 * - 화면에 삭제되었을때.(onDisabled)
 * - 화면을 업데이트 할때.
 * - 위젯의 발생 이벤트를 감지한다.
 * 
 */

public class MiniTworldWidgetProvider1x1 extends MiniTworldWidgetProvider {
	
	private int size = Constants.WIDGET_SIZE_1X1;
	
	@Override
	protected int getWidgetSize(){
		return size;
	}

}
