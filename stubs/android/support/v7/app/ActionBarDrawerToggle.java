// Stand-in for the support library's android.support.v7.app.ActionBarDrawerToggle: puts a drawer
// icon in the toolbar's navigation button, opens and closes the drawer when it is tapped, and follows
// the drawer's state as its listener. Its fields are read by the code that syncs the icon.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    /** Where the icon goes. */
    public interface Delegate {
        /** Whether the navigation button is shown. */
        boolean c();

        /** Shows the icon with the given content description. */
        void a(Drawable icon, int contentDescRes);
    }

    public final Delegate a;
    public final DrawerLayout b;
    public DrawerArrowDrawable c_3;
    /** Whether the drawer icon is shown. */
    public boolean d = true;
    /** Content descriptions for opening and for closing the drawer (none). */
    public int e, f;
    /** Set once a missing navigation button has been noticed. */
    public boolean h;

    public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawerLayout,
            final android.widget.Toolbar toolbar) {
        b = drawerLayout;
        c_3 = new DrawerArrowDrawable(toolbar.getContext());
        a = new Delegate() {
            @Override
            public boolean c() {
                return true;
            }

            @Override
            public void a(Drawable icon, int contentDescRes) {
                toolbar.setNavigationIcon(icon);
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        };
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.b()) {
                    drawerLayout.a();
                } else {
                    drawerLayout.openDrawer();
                }
            }
        });
    }

    /** setPosition(position): 0 shows the drawer icon, 1 the back arrow. */
    public void b(float position) {
        c_3.setProgress(position);
    }

    @Override
    public void a(float offset) {
        b(Math.min(1F, Math.max(0F, offset)));
    }

    @Override
    public void a() {
        b(1F);
        if (d) {
            a.a(c_3, f);
        }
    }

    @Override
    public void b() {
        b(0F);
        if (d) {
            a.a(c_3, e);
        }
    }
}
