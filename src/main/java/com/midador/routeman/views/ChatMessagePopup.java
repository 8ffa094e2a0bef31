/*
 * Shows a two-button popup next to a chat message view and reports which button was tapped,
 * together with the message text. The public constructor inflates the layout and measures it once.
 * showAt uses that measured size to place the popup above the anchor when there is room, or below
 * it otherwise. showAt also captures the anchor's trimmed text into selectedText, which each
 * button handler passes to the listener and then resets. context is set only by the public
 * constructor and is read in showAt to compare the left label with a resend string.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midador.routeman.R;

/**
 * IM消息的弹出框
 */
public class ChatMessagePopup extends PopupWindow {

	private TextView firstText;
	private TextView secondText;
	private View dividerLine;
	private LinearLayout msgPopupLayout;
	/**
	 * Filled from the anchor in showAt and handed to the listener on a button tap; it is cleared
	 * afterwards only when a listener is set.
	 */
	private String selectedText = "";  //当前所选文本内容
	
	private OnCopyMsgClickListener clickListener;
	private Context context;
	private Object tag;
	
	/**
	 * Measured once in initViews with unspecified specs, so these hold the natural size of the
	 * content as first inflated; showAt relies on them for placement.
	 */
	private int contentHeight;
	private int contentWidth;
	
	public ChatMessagePopup(Context context){
		this(LayoutInflater.from(context).inflate(
                			    R.layout.layout_copymsg_pop,null),
                	LinearLayout.LayoutParams.WRAP_CONTENT,
                	LinearLayout.LayoutParams.WRAP_CONTENT);
		// Assigned only after the chained constructor has finished, so initViews and bindListeners
		// must not read context.
		this.context = context;
	}
	
	private ChatMessagePopup(View contentView, int width,int height){
		// The last argument makes the window focusable.
		super(contentView,width,height,true);
		initViews();
        bindListeners();
	}
	
	private void initViews(){
		// A background drawable is set together with outside-touchable so that a tap outside the
		// popup can close it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		View contentView = getContentView();
		firstText = (TextView) contentView.findViewById(R.id.tv_first);
		secondText = (TextView) contentView.findViewById(R.id.tv_second);
		dividerLine = contentView.findViewById(R.id.view_line);
		msgPopupLayout = (LinearLayout) contentView.findViewById(R.id.ll_msgPopup);
		
		//初始化
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		contentHeight = contentView.getMeasuredHeight();
		contentWidth = contentView.getMeasuredWidth();
	}
	
	/**
	 * 绑定所有监听事件
	 */
	private void bindListeners(){
		firstText.setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View v) {
				// The popup closes even when no listener is set; only the handoff and the reset of
				// selectedText depend on the listener.
				dismiss();
				if (clickListener !=null) {
					clickListener.onFirstClick(selectedText);
					selectedText ="";
				}
			}
		});
		
		secondText.setOnClickListener(new View.OnClickListener(){			
			@Override
			public void onClick(View v) {
				dismiss();
				if (clickListener !=null) {
					clickListener.onSecondClick(selectedText);
					selectedText="";
				}
			}
		});
	}
	
	public void setOnMsgClickListener(OnCopyMsgClickListener listener){
		this.clickListener = listener;
	}
	
	/**
	 * 设置弹出框相对话框的名称、位置
	 * @param anchor 弹出框锚点view
	 * @param dy     弹出框距离Y轴方向坐标
	 * @param leftText 按钮左边等内容
	 * @param rightText 按钮右边等内容
	 */
	public void showAt(View anchor, int dy,String leftText,String rightText){
		setButtonTexts(leftText, rightText);  //显示两个文字内容
		
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Screen Y of the anchor's top, shifted up by dy. For example, a top at 300 with dy 100
		// gives 200, which is then compared with contentHeight.
		int ay = location[1] - dy; //锚点坐标
		//获取当前选择的文本内容
		if (anchor instanceof TextView) {
			selectedText = ((TextView) anchor).getText().toString().trim();
		}else {
			selectedText ="";
		}
		
		//可能存在点击其余地方的时候，弹出框还在的情况
		if (isShowing()) {
			dismiss();
		}
		int xoff=0, yoff=0;
		// Centres the popup over the anchor. An anchor width of 600 and a content width of 200
		// give an offset of 200.
		xoff = (anchor.getWidth()-contentWidth)/2;    //设置X轴坐标
		if (context.getString(R.string.chat_base_popup_resend).equals(leftText)) {
			// When the left label equals the resend string, a third of the spare width is used
			// instead, so 600 and 200 give 133.
			xoff = (anchor.getWidth()-contentWidth)/3;
		}
		// showAsDropDown measures from the anchor's bottom edge. To sit above, the offset
		// subtracts the content height, the anchor height and a further 15 pixels. Otherwise the
		// popup drops 30 pixels below, and each side uses its own background.
		if (ay > contentHeight) {
			msgPopupLayout.setBackgroundResource(R.drawable.chat_msgpop_top);
			yoff = -contentHeight - anchor.getMeasuredHeight()-15;
		}else {
			msgPopupLayout.setBackgroundResource(R.drawable.chat_msgpop_bottom);
			yoff = 30;
		}
		showAsDropDown(anchor, xoff, yoff);
	}
	
	/**
	 * 设置按钮显示文本
	 * @param leftText    左边按钮文本，""表示不显示
	 * @param rightText   右边按钮文本，""表示不显示
	 */
	private void setButtonTexts(String leftText,String rightText){
		// Each check handles one combination of empty and non-empty labels. If both are empty,
		// none match and the views keep their previous text and visibility. A null label throws on
		// equals.
		if (!leftText.equals("") && rightText.equals("")) {
			firstText.setVisibility(View.VISIBLE);
			secondText.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
			
			firstText.setText(leftText);
			secondText.setText(rightText);
		}
		if (!leftText.equals("") && !rightText.equals("")) {
			firstText.setVisibility(View.VISIBLE);
			secondText.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			
			firstText.setText(leftText);
			secondText.setText(rightText);
		}
		if (leftText.equals("") && !rightText.equals("")) {
			firstText.setVisibility(View.GONE);
			secondText.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.GONE);
			
			firstText.setText(leftText);
			secondText.setText(rightText);
		}
	}
	
	/**
	 * 被点击后回调的两个事件方法(对应两个按钮)
	 *
	 */
	public interface OnCopyMsgClickListener {
		 public void onFirstClick(String selectedText);
		 public void onSecondClick(String selectedText);
	}
	
	/**
	 * 获取传入参数
	 * @return
	 */
	public Object getTag() {
		return tag;
	}

	public void setTag(Object obj) {
		this.tag = obj;
	}

}
