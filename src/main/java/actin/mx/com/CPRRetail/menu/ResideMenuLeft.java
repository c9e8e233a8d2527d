/*
 * Builds a single menu row by inflating a layout that holds an icon and a title, and keeps
 * references to both views. Setters then change the icon or the title text after construction.
 */
package actin.mx.com.CPRRetail.menu;

import actin.mx.com.CPRRetail.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuLeft extends LinearLayout {
    private ImageView iv_icon;
    private TextView tv_title;

    public ResideMenuLeft(Context context, int icon, String title) {
        super(context);
        // This has to run first, because the two view fields stay null until initViews looks them
        // up.
        initViews(context);
        iv_icon.setImageResource(icon);
        tv_title.setText(title);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.residemenu_item, this);
        iv_icon = findViewById(R.id.iv_icon);
        tv_title = findViewById(R.id.tv_title);
        // White text is set once at inflation, and the title setters change only the text, not its
        // color.
        tv_title.setTextColor(Color.WHITE);
    }

    public void setIcon(int icon) {
        iv_icon.setImageResource(icon);
    }

    /**
     * Here the int is a string resource id, not a number to display.
     */
    public void setTitle(int title) {
        tv_title.setText(title);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }
}
