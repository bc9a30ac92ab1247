/*
 * Shows a removable thumbnail for each entry in a list of images. Each entry is either a local
 * file, decoded directly, or a Firebase Storage path. For a storage path, the adapter asks for a
 * download URL asynchronously and loads the result with Glide. Tapping a row's cross icon reports
 * the row's current position through the RemoveImage callback.
 */
package com.belroRio.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belroRio.R;
import com.belroRio.utils.MyConstants;
import com.belroRio.utils.UplaodImage;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

public class UploadImagesAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * This empty list is replaced by the constructor argument, so the adapter works on the
     * caller's list.
     */
    List<UplaodImage> imagesList = new ArrayList<>();
    RemoveImage removeImage;

    public UploadImagesAdapter(Context context, List<UplaodImage> imagesList, RemoveImage removeImage) {
        this.context = context;
        this.imagesList = imagesList;
        this.removeImage = removeImage;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.upload_images_item_layout, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewholder) {
            UplaodImage uplaodImage = imagesList.get(position);
            // If the entry has no image string, nothing is loaded, but the cross icon is still
            // wired.
            if (uplaodImage.getImage() != null) {
                // Entries whose type equals MyConstants.bitmap are treated as local file URIs. Any
                // other type is treated as a storage location.
                if (uplaodImage.getType().equals(MyConstants.bitmap)) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(Uri.parse(uplaodImage.getImage()).getPath());
                    ((MyViewholder) holder).img.setImageBitmap(myBitmap);
                } else {
                    Log.e("TAG", "onSuccess getDownloadUrl:");
                    StorageReference Ref = FirebaseStorage.getInstance().getReference();
                    String storagePath = FirebaseStorage.getInstance().getReference().toString();
                    Ref.child(uplaodImage.getImage().replace(storagePath, "")).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            Log.e("TAG", "onSuccess getDownloadUrl: " + uri.toString());
                            try {
                                // This runs later on the main thread. The image goes into
                                // whichever view this holder has at that point, and any Glide
                                // error is only logged.
                                Glide.with(holder.itemView.getContext()).load(uri).into(((MyViewholder) holder).img);
                            } catch (Exception e) {
                                Log.e("TAG", "onSuccess getDownloadUrl: " + e.getMessage());
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            Log.e("TAG", "onFailure getDownloadUrl: " + exception.getMessage());
                        }
                    });
                }
            }
            ((MyViewholder) holder).img_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so earlier removals that shifted rows
                    // are taken into account.
                    removeImage.remove_mage(holder.getAdapterPosition());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    private class MyViewholder extends RecyclerView.ViewHolder {
        ImageView img, img_cross;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            img_cross = itemView.findViewById(R.id.img_cross);

        }
    }

    /**
     * Lets the owning screen remove an entry. The adapter itself never changes imagesList.
     */
    public interface RemoveImage{
        void remove_mage(int position);
    }
}
