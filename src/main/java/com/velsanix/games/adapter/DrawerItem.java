/*
 * Holds the title and icon resource of one drawer row. DrawerAdapter reads both on each bind, and
 * the setters change them in place.
 */
package com.velsanix.games.adapter;

public class DrawerItem {
    String title;
    int iconRes;
    public DrawerItem(String title,int iconRes){
        this.title=title;
        this.iconRes=iconRes;
    }

    public String getTitle(){
        return this.title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes(){
        return this.iconRes;
    }
}
