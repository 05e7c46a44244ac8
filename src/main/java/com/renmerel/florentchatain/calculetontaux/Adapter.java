/*
 * Feeds a list view with drinks. The list passed in is kept by reference, so a caller that changes
 * it and then calls notifyDataSetChanged sees the rows refresh. Each row is inflated from
 * boisson_item or reused, then filled with the volume, the percentage and the time.
 */
package com.renmerel.florentchatain.calculetontaux;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<Boisson> boissons = new ArrayList<Boisson>();
    private LayoutInflater inflater;
    public Adapter(Context context,ArrayList<Boisson> boissons) {
        this.context = context;
        this.boissons = boissons;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<Boisson> getBoissons() {
        return boissons;
    }

    @Override
    public int getCount() {
        return boissons.size();
    }

    @Override
    public Object getItem(int position) {
        return boissons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list hands back rows to reuse and this method only refills them, so every text must be
     * set on each call.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = inflater.inflate(R.layout.boisson_item,viewGroup,false);
        }

        TextView bVolume = view.findViewById(R.id.bVolume);
        TextView bDegre = view.findViewById(R.id.bDegre);
        TextView bHeure = view.findViewById(R.id.bHeure);

        bVolume.setText(Double.toString(boissons.get(i).getVolume()));
        // Degrees are held as fractions, so 0.05 is shown as 5.0. The time prints as hour, "h",
        // minute, for example 21h05.
        bDegre.setText(Double.toString(boissons.get(i).getDegre()*100));
        bHeure.setText(boissons.get(i).getHeure()+"h"+boissons.get(i).getMinute());

        return view;
    }
}
