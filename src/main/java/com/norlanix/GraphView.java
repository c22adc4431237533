/*
 * Custom view that draws a chart on a black background. It draws a grid with y labels on the left,
 * x labels along the bottom and a centred title. When the value range is non-empty, it then draws
 * the data in one of three modes. Bar and line modes plot the values array. Channel mode instead
 * draws, for each scan result in MainActivity.scanResults on channels 1 to 14, a half-ellipse in a
 * random palette colour whose height follows the signal level, labelled with the network name.
 * getMin and getMax fix the vertical scale at -110 to -30.
 */
package com.norlanix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.net.wifi.ScanResult;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Random;

/**
 * GraphView is a simple graph to plot dynamic sets of data.
 * 
 */
public class GraphView extends View {

	/** Displays the graph as bars **/
	public static int MODE_BAR = 1;
	/** Displays the graph as a line **/
	public static int MODE_LINE = 2;
	/** Displays the graph in the Channel Signal / Channel view **/
	public static int MODE_CHANNEL = 3;
	
	/**
	 * Plotted by bar and line modes only; the default constructors allocate 15 zeros.
	 */
	private float[] values;
	private String title;
	/**
	 * One vertical grid line and label per entry, spread evenly across the plot width, with the
	 * last one at the right edge.
	 */
	private String[] xLabels;
	/**
	 * Drawn from top to bottom, so index 0 labels the top grid line.
	 */
	private String[] yLabels;

	private Paint paint;
	private RectF rect;
	/**
	 * Chooses each network's arc colour anew on every draw, so the colours change between redraws.
	 */
	private Random random;
	/**
	 * One of MODE_BAR, MODE_LINE or MODE_CHANNEL; any other value draws only the grid, labels and
	 * title.
	 */
	private int mode;
	
	/**
	 * Palette of 20 opaque colours used for channel-mode arcs.
	 */
	private int[] colors = {
			 Color.argb(255, 255, 0, 0),
		     Color.argb(255, 0, 255, 0),
		     Color.argb(255, 0, 0, 255),
		     Color.argb(255, 255, 255, 0),
		     Color.argb(255, 0, 255, 255),
		     Color.argb(255, 255, 0, 255),
		     Color.argb(255, 255, 140, 0),
		     Color.argb(255, 154, 205, 50),
		     Color.argb(255, 144, 238, 144),
		     Color.argb(255, 30, 144, 255),
		     Color.argb(255, 138, 43, 226),
		     Color.argb(255, 255, 20, 147),
		     Color.argb(255, 255, 192, 203),
		     Color.argb(255, 244, 164, 96),
		     Color.argb(255, 230, 230, 250),
		     Color.argb(255, 255, 239, 213),
		     Color.argb(255, 147, 112, 219),
		     Color.argb(255, 127, 255, 212),
		     Color.argb(255, 124, 252, 0),
		     Color.argb(255, 255, 127, 80)
    };

    /**
     * Initializes variables to their default values.
     */
    private void initDefaults() {
        this.values = new float[15];
        // Nine y labels, from -30 at index 0 down to -110 at index 8, matching the fixed scale.
        this.yLabels = new String[9];
        // Sixteen x labels: channels 0 to 14 plus a blank last slot, so channel 14 does not fall
        // on the right edge.
        this.xLabels = new String[15 + 1];
        for (int i = 0; i <= 14; ++i) {
        	this.xLabels[i] = String.valueOf(i);
        }
        this.xLabels[15] = " ";
        for (int i = -110; i <= -30; i += 10) {
        	// Maps -110 to index 8 and -30 to index 0; for example, -70 gives 70/10 - 3 = 4, the
        	// middle line.
        	yLabels[(-i / 10) - 3] = String.valueOf(i);
        }
        this.title = "RxLevel (dBm) / Channel";
		this.mode = MODE_CHANNEL;
		this.paint = new Paint();
		this.rect = new RectF();
		this.random = new Random();
        setBackgroundColor(Color.BLACK);
    }
    
    /**
     * Initializes a new GraphView with an Android context, the graph data,
     * its title (optional), its axis labels (optional), and a mode.
     * The mode is Bar, Line or Channel mode.
     */
    public GraphView(Context context, float[] values, String title, String[] xLabels, String[] yLabels, int mode) {
        super(context);
        if (values != null)
        	this.values = values;
        // Without a title an empty one is drawn.
        this.title = title != null ? title : "";
        // Null label arrays become empty, so no grid lines or labels are drawn on that axis.
        if (xLabels == null)
        	this.xLabels = new String[0];
        else
        	this.xLabels = xLabels;
        if (yLabels == null)
        	this.yLabels = new String[0];
        else
        	this.yLabels = yLabels;
        this.mode = mode;
        this.paint = new Paint();
        this.rect = new RectF();
        this.random = new Random();
        setBackgroundColor(Color.BLACK);
    }
 
    public GraphView(Context context) {
        super(context);
        initDefaults();
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    protected void onDraw(Canvas canvas) {
        // The 20-pixel border frames the plot, and the left margin is twice the border to leave
        // room for the y labels.
        float border = 20;
        float horstart = 0;
        float height = getHeight();
        // One pixel less than the view width, so the rightmost grid line stays inside the view.
        float width = getWidth() - 1;
        float max = getMax();
        float min = getMin();
        float diff = max - min;
        // For example, a 400 by 300 view gives a width of 399, a graphheight of 260 and a
        // graphwidth of 359.
        float graphheight = height - (2 * border);
        float graphwidth = width - (2 * border);

        paint.setTextAlign(Align.LEFT);
        // Number of gaps between y lines: with the nine default labels vers is 8, so the lines
        // fall every graphheight/8 pixels.
        int vers = yLabels.length - 1;
        for (int i = 0; i < yLabels.length; i++) {
             paint.setColor(Color.DKGRAY);
             // With a height of 300, the top line is at y=20 and the bottom line at 20+260=280.
             float y = ((graphheight / vers) * i) + border;
             canvas.drawLine(horstart + 2 * border, y, width, y, paint);
             paint.setColor(Color.WHITE);
             paint.setTextSize(20);
             canvas.drawText(yLabels[i], horstart, y, paint);
        }
        
        int hors = xLabels.length - 1;
        for (int i = 0; i < xLabels.length; i++) {
             paint.setColor((Color.DKGRAY));
             // With the 16 default labels hors is 15; at a width of 399, x runs from 40 to 399 in
             // steps of 359/15, about 23.9.
             float x = ((graphwidth / hors) * i) + (horstart + 2 * border);
             canvas.drawLine(x, height - border, x, border, paint);
             // Inner labels are centred on their line; the first is left-aligned and the last
             // right-aligned, so both stay inside the view.
             paint.setTextAlign(Align.CENTER);
             if (i == xLabels.length - 1)
            	 paint.setTextAlign(Align.RIGHT);
             if (i == 0)
            	 paint.setTextAlign(Align.LEFT);
             paint.setColor(Color.WHITE);
             paint.setTextSize(20);
             // The label baseline is 4 pixels above the bottom edge, inside the bottom border.
             canvas.drawText(xLabels[i], x, height - 4, paint);
        }
        
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(20);
        // Centred over the plot area, 4 pixels above its top edge.
        canvas.drawText(title, horstart + graphwidth / 2 + (2 * border), border - 4, paint);

        // Skipped when the range is empty, which would divide by zero; with the fixed -110 to -30
        // range the data is always drawn.
        if (max != min) {
        	// Grey is the bar and line colour; channel mode sets its own colour per network.
        	paint.setColor(Color.LTGRAY);
        	if (mode == MODE_BAR) {
                float datalength = values.length;
                // Bars split the plot width equally, one slot per value, and each bar is one pixel
                // narrower than its slot to leave a gap.
                float colwidth = (width - (2 * border)) / datalength;
                for (int i = 0; i < values.length; i++) {
                     // A value of -70 gives (40/80) of graphheight, half the plot, so the bar top
                     // sits at border + graphheight - h.
                     float val = values[i] - min;
                     float rat = val / diff;
                     float h = graphheight * rat;
                     // The bottom is at height - border + 1, one pixel below the plot's base line.
                     canvas.drawRect((i * colwidth) + (horstart + 2 * border), (border - h) + graphheight, (i * colwidth) + (horstart + 2 * border) + (colwidth - 1), height - (border - 1), paint);
                }
        	} else if (mode == MODE_LINE) {
                float datalength = values.length;
                float colwidth = (width - (2 * border)) / datalength;
                // Each point sits at the centre of its value's slot, one pixel right of the bar
                // position.
                float halfcol = colwidth/2;
                // Height of the previous point; each segment joins it to the current one, so n
                // values give n-1 segments.
                float lasth = 0;
                for (int i = 0; i < values.length; i++) {
                     float val = values[i] - min;
                     float rat = val / diff;
                     float h = graphheight * rat;
                     if (i > 0) {
                          float x0 = (i - 1) * colwidth + (horstart + 1 + 2 * border) + halfcol;
                          float x1 = (i) * colwidth + (horstart + 1 + 2 * border) + halfcol;
                          float y0 = (border - lasth) + graphheight;
                          float y1 = (border - h) + graphheight;
                          canvas.drawLine(x0, y0, x1, y1, paint);
                     }
                     lasth = h;
                }
        	} else if (mode == MODE_CHANNEL) {
        		// Number of columns between x lines; with 16 labels there are 15, so channel ch is
        		// centred on the grid line at index ch.
        		float graphxmax = xLabels.length - 1;
        		float colwidth = graphwidth / graphxmax;
        		// Reads the activity's static scan list at draw time; a null list draws no arcs.
        		List<ScanResult> scanresults = MainActivity.scanResults;
        		if (scanresults != null) {
        			for (ScanResult r : scanresults) {
        				// Only channels 1 to 14 are drawn; any other result from
        				// channelForFrequency is skipped.
        				int ch = WifiUtils.channelForFrequency(r.frequency);
            			if (ch > 0 && ch <= 14) {
            				int c = colors[random.nextInt(colors.length)];
           					paint.setColor(c);
            				
            				paint.setStyle(Paint.Style.STROKE);

            				// Each arc spans four channel columns, two on each side of its centre;
            				// for example, a network on channel 6 reaches from channel 4 to
            				// channel 8.
            				float darc = (colwidth*4);
                  			float val = r.level - min;
                     		float rat = val / diff;
                     		// Uses the same scaling as the bars: a level of -50 dBm gives (60/80)
                     		// of graphheight.
                     		float h = graphheight * rat;

                     		rect.left = (ch*colwidth)+(horstart+2*border)-(darc/2);
                     		rect.right = (ch*colwidth)+(horstart+2*border)+(darc/2);
                     		rect.top = (border - h) + graphheight;
                     		rect.bottom = height - (border - 1);
                     		// Doubling the box height downward puts the ellipse centre on the
                     		// original bottom edge, so the upper half rises exactly to the level's
                     		// height.
                     		rect.bottom += rect.height();

                     		// A start angle of 180 with a sweep of 180 draws the upper half from
                     		// left through top to right; useCenter true closes the shape with
                     		// lines to the centre.
                     		canvas.drawArc(rect, 180, 180, true, paint);

                     		paint.setTextAlign(Align.LEFT);
            				paint.setTextSize(20);
            				// The network name is written at the arc's peak height, half a column
            				// in from its left edge.
            				canvas.drawText(r.SSID, rect.left + ((colwidth - 1) / 2), rect.top, paint);
            			}
        			}
        		}
        	}
        }
    }

	/**
	 * Fixed lower bound of the scale, matching the bottom label of -110.
	 */
	private float getMin() {
           return -110;
	}

	private float getMax() {
   		return -30;
    }

}
