/*
 * Draws a heat-map grid of average Wi-Fi signal, with zones as rows and locations as columns, each
 * cell coloured by the magnitude of the average dBm that WifiDatabase returns for the selected
 * network. The label arrays are rebuilt from MainActivity's static zoneNames and locationNames on
 * every onDraw. Each rebuild adds a blank first slot, so n names give n+1 grid lines and n cells.
 * Every cell opens, queries and closes the database on its own, so one frame runs one query per
 * zone-location pair.
 */
package com.norlanix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class ResultsGraph extends View {
    private Paint paint;
    private RectF bounds;
    private String[] yLabels;
    private String[] xLabels;
    private String title;
    private int[] values;
    private Random random;
    private int gridSize;

    /**
     * Field initializers run after the View super constructor, so getContext() here already
     * returns the context passed to whichever constructor ran.
     */
    WifiDatabase database = new WifiDatabase(getContext());

    /**
     * Static and shared by every instance; initialize copies it into gridSize, so changing it
     * affects only views created afterwards.
     */
    public static int defaultLevel = 2;

    private int[] palette = new int[]{Color.argb(255, 255, 0, 0),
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
            Color.argb(255, 255, 127, 80),
    };

    /**
     * A null values or title leaves that field unset. Null label arrays become empty arrays
     * instead. onDraw replaces both label arrays whenever the MainActivity name lists are set.
     */
    public ResultsGraph(Context context, int[] values, String title, String[] xLabels, String[] yLabels, int gridSize) {
        super(context);

        if (values != null)
            this.values = values;

        if (title != null)
            this.title = title;

        if (xLabels == null)
            this.xLabels = new String[0];
        else
            this.xLabels = xLabels;

        if (yLabels == null)
            this.yLabels = new String[0];
        else
            this.yLabels = yLabels;

        this.gridSize = gridSize;

        paint = new Paint();
        bounds = new RectF();
        random = new Random();
        setBackgroundColor(Color.BLACK);
    }

    public ResultsGraph(Context context) {
        super(context);
        initialize();
    }

    public ResultsGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public ResultsGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Copies the names without the blank slot that onDraw adds. onDraw rebuilds both arrays anyway
     * whenever the lists are non-null.
     */
    private void initialize() {
        if (MainActivity.zoneNames != null && MainActivity.locationNames != null) {
            yLabels = new String[MainActivity.zoneNames.size()];
            xLabels = new String[MainActivity.locationNames.size()];

            int i = 0;
            for (String zN : MainActivity.zoneNames) {
                yLabels[i] = zN;
                i++;
            }

            i = 0;
            for (String lN : MainActivity.locationNames) {
                xLabels[i] = lN;
                i++;
            }
        }

        title = "Average dBm /zone/location";
        gridSize = defaultLevel;

        paint = new Paint();
        bounds = new RectF();
        random = new Random();
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A 30 px margin is kept on every side, and one pixel is taken off the width so the last
        // vertical line stays on screen. For example, a 400x330 view gives width 399, graphWidth
        // 339 and graphHeight 270.
        float height = getHeight(),
                width = getWidth() - 1,
                graphMin = 30,
                graphHeight = height - (2 * graphMin),
                graphWidth = width - (2 * graphMin);

        paint.setTextAlign(Paint.Align.LEFT);

        // update names
        if (MainActivity.zoneNames != null && MainActivity.locationNames != null) {
            // The extra slot at index 0 is the blank label, so the label count equals the number
            // of grid lines.
            yLabels = new String[MainActivity.zoneNames.size() + 1];
            xLabels = new String[MainActivity.locationNames.size() + 1];

            // add a first empty slot
            yLabels[0] = " ";
            int i = 1;
            for (String zN : MainActivity.zoneNames) {
                yLabels[i] = zN;
                i++;
            }

            xLabels[0] = " ";
            i = 1;
            for (String lN : MainActivity.locationNames) {
                xLabels[i] = lN;
                i++;
            }
        }

        if( xLabels == null || yLabels == null )
            return;

        // draw X, Y lines
        float yDivider = yLabels.length - 1;
        for (int i = 0; i < yLabels.length; ++i) {
            paint.setColor(Color.DKGRAY);
            // yDivider is the number of zone rows. With 3 zones and graphHeight 270, itemHeight is
            // 90 and lines fall at y 30, 120, 210 and 300.
            float itemHeight = graphHeight / yDivider;
            float penHeight = i * itemHeight + graphMin;
            canvas.drawLine(graphMin, penHeight, width, penHeight, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(graphMin);

            // shrink the label to fit its row
            Rect bound = new Rect();
            paint.getTextBounds(yLabels[i], 0, yLabels[i].length(), bound);

            // The label is rotated, so its width is compared with the row height. For example, a
            // 180 px label in a 90 px row gives scale 0.5 and text size 15.
            float scale = itemHeight / bound.width();
            if (scale < 1.0) {
                paint.setTextSize(scale * graphMin);
            }

            paint.setTextAlign(Paint.Align.CENTER);
            canvas.save();
            // Rotates 90 degrees around the point at x 0 midway between lines i-1 and i. The label
            // then runs down the left margin, centred on its row, and the blank label at index 0
            // falls above the first line.
            canvas.rotate(90, 0, penHeight - itemHeight / 2);
            canvas.drawText(yLabels[i], 0, penHeight - itemHeight / 2, paint);
            canvas.restore();
        }

        float xDivider = xLabels.length - 1;
        for (int i = 0; i < xLabels.length; ++i) {
            paint.setColor(Color.DKGRAY);
            float itemWidth = graphWidth / xDivider;
            // Column lines are spaced like the rows. Each label is centred half a column left of
            // its line, on a baseline 4 px above the bottom edge.
            float penWidth = i * itemWidth + graphMin;
            canvas.drawLine(penWidth, height - graphMin, penWidth, graphMin, paint);

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);
            paint.setTextSize(graphMin);

            // shrink the label to fit its column
            Rect bound = new Rect();
            paint.getTextBounds(xLabels[i], 0, xLabels[i].length(), bound);

            float scale = itemWidth / bound.width();
            if (scale < 1.0) {
                paint.setTextSize(scale * graphMin);
            }

            canvas.drawText(xLabels[i], penWidth - itemWidth / 2, height - 4, paint);
        }

        // Resets alignment and size, because the loops may have left the text shrunk.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(graphMin);
        // Centred over the grid area.
        canvas.drawText(title, graphMin + graphWidth / 2, graphMin - 4, paint);

        // draw values
        // Both indices start at 1 to skip the blank slot. Cell (i, j) spans from line i-1 to line
        // i.
        for (int i = 1; i < xLabels.length; ++i) {
            for (int j = 1; j < yLabels.length; ++j) {

                float itemWidth = graphWidth / xDivider;
                float itemHeight = graphHeight / yDivider;

                // With graphWidth 339 and 3 locations, itemWidth is 113 and cell i=1 ends at x
                // 143, with its centre at 86.5.
                float valuePenX = i * itemWidth + graphMin;
                float valuePenY = j * itemHeight + graphMin;

                float valueX = valuePenX - itemWidth / 2;
                float valueY = valuePenY - itemHeight / 2;

                // load signal power from database
                float value = 0;
                // The value stays 0 when no network is selected. A 0 lands in the red band below,
                // the same as a very weak signal.
                if (database != null && MainActivity.selectedWifi != null) {
                    database.open();
                    value = database.averageSignalForZone(MainActivity.selectedWifi, yLabels[j], xLabels[i]);
                    database.close();
                }

                float magnitude = Math.abs( value );
                // check for range

                int colour;

                // Bands use the absolute dBm: above 105 or exactly 0 is red, 86 to 105 orange, 76
                // to 85 yellow, 66 to 75 light green, and 65 or less dark green. For example, -72
                // gives magnitude 72 and light green.
                if (105 < magnitude || magnitude == 0)
                    colour = Color.argb(255, 255, 0, 0);
                else if (85 < magnitude && magnitude <= 105)
                    colour = Color.argb(255, 255, 140, 0);
                else if (75 < magnitude && magnitude <= 85)
                    colour = Color.argb(255, 255, 255, 0);
                else if (65 < magnitude && magnitude <= 75)
                    colour = Color.argb(255, 173, 255, 77);
                else
                    colour = Color.argb(255, 0, 100, 0);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colour);
                // The fill starts one pixel inside the previous grid lines, so the lines between
                // cells stay visible.
                canvas.drawRect(valuePenX - (itemWidth - 1), valuePenY - (itemHeight - 1), valuePenX, valuePenY, paint);

                paint.setColor(Color.BLACK);
                // The text size is a fifth of the shorter cell side. The value is centred in the
                // cell because the paint is still CENTER-aligned, and it prints as Float.toString
                // gives it, such as -72.5.
                float f = Math.min(itemWidth / 5, itemHeight / 5);
                paint.setTextSize(f);
                canvas.drawText(Float.toString( value ), valueX, valueY, paint);

            }
        }
    }

    private float getMin() {
        return -110;
    }

    private float getMax() {
        return -30;
    }
}
