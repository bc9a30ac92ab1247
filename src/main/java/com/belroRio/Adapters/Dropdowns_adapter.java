/*
 * Builds one row per position for a component's detail fields, pairing documents (which supply
 * each title) with items (which supply the current value) by index. The title decides among three
 * kinds of row: hidden value parts for "Foundation Crack(s):", an editable year field for the
 * manufacture-year title, and a tappable value otherwise. Tapping a value opens Details_dialog
 * with that position, the component id and all documents, and the pick comes back through the
 * SetType_of_Insulation_interface passed in. Year edits go to SharedPreferenceHelper, not into
 * items.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belroRio.R;
import com.belroRio.dialogs.Details_dialog;
import com.belroRio.interfaces.SetType_of_Insulation_interface;
import com.belroRio.utils.Loading;
import com.belroRio.utils.Sel_itemsmodel;
import com.belroRio.utils.SharedPreferenceHelper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

public class Dropdowns_adapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<String> dropdown;
    FirebaseFirestore db;
    Loading loading;
    /**
     * Row count, used as given. documents and items must each hold at least this many entries, or
     * binding throws.
     */
    int size;
    String sel_type = "";
    String comp_id;
    List<DocumentSnapshot> documents;
    SetType_of_Insulation_interface setType_of_insulation_interface;
    ArrayList<Sel_itemsmodel> items;
    String yearvalue = "";
    int yearpos;

    public Dropdowns_adapter(Context context, int size, String comp_id, List<DocumentSnapshot> documents, SetType_of_Insulation_interface setType_of_insulation_interface, ArrayList<Sel_itemsmodel> items) {
        this.context = context;
        this.size = size;
        FirebaseApp.initializeApp(context);
        db = FirebaseFirestore.getInstance();
        loading = new Loading(context);
        this.comp_id = comp_id;
        this.documents = documents;
        this.items = items;
        this.setType_of_insulation_interface = setType_of_insulation_interface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(context).inflate(R.layout.dropdownslist_adapter, parent, false);
        return new MyViewholder(rowItem);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewholder) {
            // Only the value parts are hidden for this title. The title block below still shows
            // its text, because the title is not empty.
            if (documents.get(position).get("title").toString().equalsIgnoreCase("Foundation Crack(s):")) {
                ((MyViewholder) holder).mainlayout.setVisibility(View.GONE);
                ((MyViewholder) holder).viewline.setVisibility(View.GONE);
                ((MyViewholder) holder).editmainlayout.setVisibility(View.GONE);
            } else if (documents.get(position).get("title").toString().equalsIgnoreCase(context.getResources().getString(R.string.the_year_of_manufacture_is))) {
                ((MyViewholder) holder).editmainlayout.setVisibility(View.VISIBLE);
                ((MyViewholder) holder).viewline.setVisibility(View.VISIBLE);
                ((MyViewholder) holder).mainlayout.setVisibility(View.GONE);
                // Keeps the most recently bound year row. The text watcher saves it next to the
                // year, both the one set below and a typed one.
                yearpos = position;
                // A stored "---" means no value yet, so it is shown as a hint and the field stays
                // empty. Any other value becomes real text.
                if (items.get(position).getItem().equalsIgnoreCase("---")) {
                    ((MyViewholder) holder).year.setHint(items.get(position).getItem());
                } else {
                    ((MyViewholder) holder).year.setText(items.get(position).getItem());
                }
            } else {

                ((MyViewholder) holder).mainlayout.setVisibility(View.VISIBLE);
                ((MyViewholder) holder).viewline.setVisibility(View.VISIBLE);
                ((MyViewholder) holder).editmainlayout.setVisibility(View.GONE);
                ((MyViewholder) holder).itemname.setText(items.get(position).getItem());


            }
            // An empty title hides the title view, and this check applies to all three kinds of
            // row.
            if (!documents.get(position).get("title").toString().isEmpty()) {
                ((MyViewholder) holder).title.setVisibility(View.VISIBLE);
                Log.e("TAG", "onBindViewHolder: " + documents.get(position).get("title").toString());
                ((MyViewholder) holder).title.setText(documents.get(position).get("title").toString());
            } else {
                ((MyViewholder) holder).title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    private class MyViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemname;
        RelativeLayout mainlayout;
        View viewline;
        RelativeLayout editmainlayout;
        EditText year;
        TextView title;

        public MyViewholder(View itemView) {
            super(itemView);
            itemname = itemView.findViewById(R.id.itemname);
            mainlayout = itemView.findViewById(R.id.mainlayout);
            viewline = itemView.findViewById(R.id.viewline);
            editmainlayout = itemView.findViewById(R.id.editmainlayout);
            year = itemView.findViewById(R.id.year);
            title = itemView.findViewById(R.id.title);
            // Only the value text opens the dialog; the year field and the title take no clicks.
            itemname.setOnClickListener(this);

            // The watcher is added once per view holder, so a recycled holder keeps a single
            // watcher that saves whatever text its field receives, including text set during
            // binding.
            year.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // yearvalue keeps the untrimmed text, while the stored man_year is trimmed.
                    // Every change overwrites both stored entries.
                    yearvalue = s.toString();
                    SharedPreferenceHelper.save("man_year", yearvalue.trim());
                    SharedPreferenceHelper.save("man_yearpos", yearpos);
                    Log.e("TAG", "afterTextChanged: " + SharedPreferenceHelper.get("man_year"));
                }
            });
        }

        @Override
        public void onClick(@NonNull View v) {
            // A new Details_dialog is built on each tap and handed this adapter's callback, so the
            // pick goes back to whoever created the adapter.
            if (v.getId() == R.id.itemname) {
                Details_dialog details_dialog = new Details_dialog(context, setType_of_insulation_interface);
                details_dialog._dialogshow(getAdapterPosition(), comp_id, documents);
            }
        }

    }
}
