/*
 * List adapter that shows BatterySipperExtend entries as rows with icon, name, CPU, memory and a
 * power bar, and tracks which entries are checked. The constructor keeps the caller's list itself,
 * so ProcessCheckChangeListener sets checked state on the caller's objects and countSelected and
 * getSelectedProcesses read it back from them. Each checkbox change also posts message 0 or 1 to
 * the handler passed here, letting the caller react when the selection becomes empty or non-empty.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;

import java.util.ArrayList;
import java.util.List;

public class ProcessListAdapter extends BaseAdapter {

    private AppPowerViewHolder holder;
    /**
     * Raw list whose elements are cast to BatterySipperExtend in countSelected,
     * getSelectedProcesses and getView; any other element type throws ClassCastException there.
     */
    List processes = new ArrayList();    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Target for the selection messages that ProcessCheckChangeListener posts; package-private,
     * and read by that listener.
     */
    Handler handler;
    
    public ProcessListAdapter(Context context, List processes, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.processes.clear();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is stored, not copied, so later changes to it show up in getCount and
        // getView.
        this.processes = processes;
    }

    /**
     * Walks the whole list on each call, so every checkbox change costs one pass; an empty list
     * gives 0.
     */
    public int countSelected() {
        int result = 0;
        for (BatterySipperExtend sipper : (List<BatterySipperExtend>) this.processes) {
            if (sipper.isChecked()) {
                result++;
            }
        }
        return result;
    }
    
    /**
     * Returns a new list holding the same checked entries in list order; an empty result means
     * nothing is checked.
     */
    public List getSelectedProcesses() {
        List result = new ArrayList();
        for (BatterySipperExtend sipper : (List<BatterySipperExtend>) this.processes) {
            if (sipper.isChecked()) {
                result.add(sipper);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public Object getItem(int pos) {
        return processes.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        BatterySipperExtend multiUsageApp = (BatterySipperExtend) processes.get(pos);

        View viewItem = inflater.inflate(R.layout.process_item, null);        
        holder = new AppPowerViewHolder();
        holder.icon = (ImageView) viewItem.findViewById(R.id.app_image);
        holder.title = (TextView) viewItem.findViewById(R.id.app_name);
        holder.summary = (TextView) viewItem.findViewById(R.id.cpu_info);
        holder.sizeText = (TextView) viewItem.findViewById(R.id.mem_info);
        holder.checkBox = (CheckBox) viewItem.findViewById(R.id.process_checkbox);
        holder.progressBar = (ProgressBar) viewItem.findViewById(R.id.progress_bar);
        holder.statusText = (TextView) viewItem.findViewById(R.id.textView_app_percent);
        holder.container = (LinearLayout) viewItem.findViewById(R.id.ll_process_bar);
        holder.layout = (RelativeLayout) viewItem.findViewById(R.id.rl_process_item);
        viewItem.setTag(holder);
        
        Drawable ic = multiUsageApp.getIcon();
        holder.icon.setImageDrawable(ic);
        holder.title.setText(multiUsageApp.getDisplayName());
        String pattern = context.getResources().getString(R.string.list_power);
        String format = context.getResources().getString(R.string.power);
        // getPower() * 100.0 / 100 leaves the value unchanged; it fills list_power after the power
        // string, and every '.' in the formatted text is then replaced by the l10n_replace string.
        final CharSequence value = String.format(pattern, format, multiUsageApp.getPower() * 100.0 / 100).replace(".", context.getResources().getString(R.string.l10n_replace));
        
        // Progress bar works in hundredths of a percent
        holder.progressBar.setMax(10000);
        // Power is read as a percent: 12.5 gives (int)(12.5 * 10000.0 / 100) = 1250 of 10000, and
        // the cast truncates, so 12.567 gives 1256.
        holder.progressBar.setProgress((int)(multiUsageApp.getPower() * 10000.0 / 100));
        holder.statusText.setText(value);
        
        pattern = context.getResources().getString(R.string.list_cpu);
        // CPU percent goes through the same value-preserving arithmetic and dot replacement as the
        // power text.
        final CharSequence valueCPU = String.format(pattern, multiUsageApp.getCpuPercent() * 100.0 / 100.0).replace(".", context.getResources().getString(R.string.l10n_replace));

        holder.summary.setText(valueCPU);
        
        pattern = context.getResources().getString(R.string.list_mem);
        // The memory value is divided by 1024 twice, so 52428800 shows as 50.0 in the list_mem
        // pattern.
        final CharSequence valueMemory = String.format(pattern, (double)(multiUsageApp.getMemory()) / 1024.0 / 1024.0);
        holder.sizeText.setText(valueMemory);
        // The listener is attached before setChecked, so if the state set below differs from the
        // inflated default it fires at once and posts a selection message.
        holder.checkBox.setOnCheckedChangeListener(new ProcessCheckChangeListener(this, pos));

        if ( multiUsageApp.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }        
        return viewItem;
    }
}
