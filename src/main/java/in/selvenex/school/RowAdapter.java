package in.selvenex.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The lists' rows: each shows a name, in the app colour, and a detail line below it. The adapter
 * shows the list object it is given, so a caller that refills that list in place only needs
 * notifyDataSetChanged.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.RowHolder> {
    protected final Context context;
    private ArrayList<T> rows;
    private final int appColor;

    public RowAdapter(Context context, ArrayList<T> rows, int appColor) {
        this.context = context;
        this.rows = rows;
        this.appColor = appColor;
    }

    protected abstract String getName(T row);

    protected abstract String getDetail(T row);

    /**
     * A tap on a row; rows do nothing unless a list says otherwise.
     */
    protected void onRowClick(T row) {
    }

    public void updateList(ArrayList<T> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    public void setFilter(ArrayList<T> rows) {
        updateList(rows);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final T row = rows.get(position);
        holder.name.setText(getName(row));
        holder.name.setTextColor(appColor);
        holder.detail.setText(getDetail(row));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(row);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_row_name);
            detail = itemView.findViewById(R.id.tv_row_detail);
        }
    }
}
