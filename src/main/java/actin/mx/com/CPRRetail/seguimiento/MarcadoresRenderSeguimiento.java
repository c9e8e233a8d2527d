/*
 * Draws each single tracked point as a coloured bubble icon around the item's bitmap, and draws a
 * cluster only when it holds more than one item. One IconGenerator and one ImageView are reused
 * for every marker: onBeforeClusterItemRendered sets the bubble colour from the item's colour
 * name, swaps in the item's bitmap, snapshots the icon, and copies the item's title and snippet
 * onto the marker.
 */
package actin.mx.com.CPRRetail.seguimiento;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.mapas.CustomItemSeguimiento;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

public class MarcadoresRenderSeguimiento extends DefaultClusterRenderer<CustomItemSeguimiento>
{
    /**
     * Shared by all markers, so its colour carries over between calls: an item whose colour name
     * matches none of the four cases gets the colour of the item rendered before it.
     */
    private final IconGenerator mIconGenerator;
    private final ImageView mImageView;
    private TextView texto;
    private final int mDimension;
    private Activity context;
    private GoogleMap map;
    private ClusterManager<CustomItemSeguimiento> clusterManager;

    public MarcadoresRenderSeguimiento(Activity context, GoogleMap map, ClusterManager<CustomItemSeguimiento> clusterManager)
    {
        super(context, map, clusterManager);
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;

        mIconGenerator = new IconGenerator(context);
        mImageView = new ImageView(context);

        // The image is a square of mDimension pixels on each side with equal padding on all four
        // sides, both read from dimension resources.
        mDimension = (int) context.getResources().getDimension(R.dimen.custom_profile_image);
        mImageView.setLayoutParams(new RelativeLayout.LayoutParams(mDimension, mDimension));
        int padding = (int) context.getResources().getDimension(R.dimen.custom_profile_padding);
        mImageView.setPadding(padding, padding, padding, padding);
        mIconGenerator.setContentView(mImageView);
    }

    @Override
    protected void onBeforeClusterItemRendered(CustomItemSeguimiento item, MarkerOptions markerOptions)
    {
        // Names are matched ignoring case, so "AZUL" and "azul" give the same colour.
        if (item.getColor().equalsIgnoreCase("azul"))
        {
            mIconGenerator.setColor(context.getResources().getColor(R.color.azulCL));
        } else if (item.getColor().equalsIgnoreCase("rojo"))
        {
            mIconGenerator.setColor(context.getResources().getColor(R.color.rojo));
        } else if (item.getColor().equalsIgnoreCase("verde"))
        {
            mIconGenerator.setColor(context.getResources().getColor(R.color.verde_check));
        } else if (item.getColor().equalsIgnoreCase("naranja"))
        {
            mIconGenerator.setColor(context.getResources().getColor(R.color.naranja));
        }

        // A null bitmap, as given to points without an icon file, clears the image left by the
        // previous item.
        mImageView.setImageBitmap(item.getImagen());
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon())).title(item.getTitle()).snippet(item.getSnippet());
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster)
    {
        // A group of two nearby points is drawn as a cluster, while a single point always gets its
        // own marker.
        return cluster.getSize() > 1;
    }
}
