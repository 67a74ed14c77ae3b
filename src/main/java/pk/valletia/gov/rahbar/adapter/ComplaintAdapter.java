/*
 * Shows complaints in a RecyclerView, each row with a formatted date, an optional photo read from
 * a local file path, and scrollable text whose font depends on whether it contains Arabic script.
 * onCreateViewHolder inflates the row and ComplaintViewHolder caches its three views once;
 * onBindViewHolder fills them from the complaint at that position.
 */
package pk.valletia.gov.rahbar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import pk.valletia.gov.rahbar.R;
import pk.valletia.gov.rahbar.model.Complaint;
import pk.valletia.gov.rahbar.util.AppUtil;
import pk.valletia.gov.rahbar.widget.CustomTextView;
import pk.valletia.gov.rahbar.widget.FontPaths;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder> {
    List<Complaint> complaints;
    Context context;

    public ComplaintAdapter(Context context, List<Complaint> complaints) {
        this.context = context;
        this.complaints = complaints;
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {
        Complaint complaint = complaints.get(position);
        // Long complaint text scrolls inside its own view. The touch listener stops the parent
        // list from taking the gesture, and returning false still lets the text view handle it.
        holder.complaintText.setMovementMethod(new ScrollingMovementMethod());
        holder.complaintText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Date and time are stored as separate strings and combined by AppUtil.formatDateTime.
        holder.dateText.setText(AppUtil.formatDateTime(context, complaint.getDateString(), complaint.getTimeString()));
        File imgFile;
        // Short-circuit evaluation means the File is created only for a non-empty path. The image
        // shows only if that file exists; otherwise the view is hidden, so a reused row never
        // keeps an earlier photo.
        if (!complaint.getImage().equals("") && (imgFile = new File(complaint.image)).exists()) {
            holder.imageView.setVisibility(View.VISIBLE);
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            holder.imageView.setImageBitmap(myBitmap);
        } else
            holder.imageView.setVisibility(View.GONE);
        // Text containing Arabic script goes through toSpannedText with the customized Urdu font;
        // other text is set as is with the regular font.
        boolean isArabic = AppUtil.containsArabic(complaint.getComplaintString());
        if (isArabic) {
            holder.complaintText.setText(AppUtil.toSpannedText(complaint.getComplaintString()));
            holder.complaintText.applyFont(FontPaths.FONT_CUSTOMIZED_URDU, context);
        } else {
            holder.complaintText.setText(complaint.getComplaintString());
            holder.complaintText.applyFont(FontPaths.FONT_REGULAR, context);
        }
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives correct layout params and leaves
        // attaching to the RecyclerView.
        final View view = LayoutInflater.from(context).inflate(R.layout.rv_complaint_item, parent, false);
        return new ComplaintViewHolder(view);
    }

    class ComplaintViewHolder extends RecyclerView.ViewHolder {
        CustomTextView dateText;
        CustomTextView complaintText;
        ImageView imageView;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tvDate);
            complaintText = itemView.findViewById(R.id.tvComplaint);
            imageView = itemView.findViewById(R.id.imgComplaintItem);
        }
    }
}
