/*
 * Tab label view that draws mText and, when Selected is true, a coloured line along its bottom
 * edge. Sizes are computed once from the measured size on the first global layout, and draw reads
 * them on every pass.
 */
package com.gq.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gq.shop.R;

public class TextViewLine extends View {




    private String mText="全部";
    private int viewWidth;
    private int viewHeight;
    private int textSize;
    private float tabDistance;
    private float startOffset;
    /**
     * Public flag read in draw; changing it does not trigger a redraw by itself.
     */
    public boolean Selected=false;
    private int textColorSelected;
    private int textColor;
    private float drawStartX;
    private float drawEndX;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
    
	public TextViewLine(Context context, AttributeSet attrs) {  
	        super(context, attrs);
	        paint.setColor(Color.parseColor("#eeeeee"));
			 // 添加界面布局监听者  
	        ViewTreeObserver viewTreeObserver = getViewTreeObserver();  
	        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
	            public void onGlobalLayout() {  
	                //移除布局发生改变监听者，避免回调多次  
	            	getViewTreeObserver().removeGlobalOnLayoutListener(this);
	                viewWidth = getMeasuredWidth();  
	                viewHeight = getMeasuredHeight();  
	                // Example: height 100 and width 300 give textSize 40, tabDistance 20 (integer
	                // division before the float store) and startOffset 10.
	                textSize = viewHeight*8/20;  
	                tabDistance = viewWidth/15;
	                startOffset=tabDistance/2;
	                paint.setStrokeWidth(10);
	                // measureTextLength estimates width as textSize per character, so "全部" at
	                // textSize 40 gives 80 and drawEndX 90.
	                float textLength = measureTextLength(mText);
	                drawStartX=startOffset;
	                drawEndX=textLength+startOffset;
	            }  
	        });
		textColorSelected=getResources().getColor(R.color.bluelight);
		textColor=getResources().getColor(R.color.gray);
	    }
	     
	
	    public void setText(String text){
	    	// Only stores the text and requests no redraw. The underline keeps the length computed
	    	// for the text at first layout.
	    	mText=text;
	    }
	     
	    @Override
	    public void draw(Canvas canvas) {  
	         
	        super.draw(canvas);  
	        paint.setTextSize(textSize);  
	        
	        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	        if(Selected==true)
	        {
	        	paint.setColor(textColorSelected);

		        // The line extends tabDistance/3 past the text on each side at y = viewHeight, so
		        // half of the 10 px stroke lies past the bottom edge.
		        canvas.drawLine(drawStartX-tabDistance/3, viewHeight, drawEndX+tabDistance/3, viewHeight, paint);  
	        }else{

	        	paint.setColor(textColor);	        	
	        }
	        // The baseline is centred from textSize and raised 5 px; the example gives
	        // (100-40)/2+40-5 = 65.
	        canvas.drawText(mText, drawStartX, (viewHeight-textSize)/2+textSize-5, paint);  

	       
	    }  
	     
	    public int measureTextLength(String title) {  
	        return textSize*title.length();
	    }  


}
