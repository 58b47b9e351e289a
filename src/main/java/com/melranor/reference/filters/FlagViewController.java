/*
 * Shows a flag filter as a title and a label that lists the chosen flags, and lets the user toggle
 * flags in a multi-select spinner. The constructor registers the controller as a listener on the
 * shared FilterFlagState. The spinner callback writes the choices back into that state and calls
 * notyfiListers, which notifies listeners such as this one. onChange then rebuilds the label text.
 * getView must run before onChange has any effect, because onChange returns early while the label
 * is null.
 */
package com.melranor.reference.filters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.melranor.client.models.filters.FilterState;
import com.melranor.client.models.filters.FilteringFlag;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.views.MultiSpinner;

import java.util.List;

public class FlagViewController  extends FilterViewController<FilteringFlag.FilterFlagState,FilteringFlag>{
    private TextView title;
    public FlagViewController(FilteringFlag.FilterFlagState state, FilteringFlag filteringFlag) {
        super(state, filteringFlag);
        m_state.addLister(this);
    }
    @Override
    @NonNull
  public View getView(Context context, ViewGroup parent, boolean addView) {
        View   resultView= LayoutInflater.from(context).inflate(R.layout.filter_flag_view,parent,addView);
        ((TextView) resultView.findViewById(R.id.filter_view_title)).setText(m_filter.getTitle());
        title = (TextView)resultView.findViewById(R.id.button);
        title.setText(context.getString(R.string.choose));



      resultView.setOnClickListener(view -> {
          MultiSpinner spinner = new MultiSpinner(context);
          // The key order of the flags map fixes one shared index for titlesId, titles and
          // selectedItems, so choice i maps back to the key titlesId.get(i).
          List<String> titlesId = Stream.of(m_state.getFlags().keySet()).collect(Collectors.toList());
          List<String> titles = Stream.of(titlesId).map(m_filter::getTitle).collect(Collectors.toList());

          boolean[] selectedItems = new boolean[titles.size()];
          for (int j = 0; j < selectedItems.length; j++) {
              // Every key must have an entry in the selected map, because the Boolean it returns
              // is unboxed here.
              selectedItems[j] = m_state.getSelectedFlags().get(titlesId.get(j));
          }

          spinner.setItems(titles, selectedItems, m_filter.getTitle(), selected -> {

              // The loop relies on selected having the same length and order as titles.
              for (int i = 0; i < selected.length; i++) {
                  m_state.getSelectedFlags().put(titlesId.get(i), selected[i]);
              }

              m_state.notyfiListers();
          });
          spinner.setTitle(m_filter.getTitle());
          spinner.performClick();
      });
      // Notifying once after inflation fills the label from the current selection, now that title
      // is set.
      m_state.notyfiListers();
        return resultView;
    }

    @Override
    public void onChange(FilterState value) {
        FilteringFlag.FilterFlagState newValue=(FilteringFlag.FilterFlagState)value;
        if (title==null) {
            return;
        }

        // Walks the keys in the filter's own order, keeps the selected ones and maps each to its
        // value in the flags map. For example, keys a, b and c with b and c selected give the
        // values for b and c.
        List<String> selectedTitle = Stream
                .of(m_filter.getKeys())
                .filter( key -> newValue.getSelectedFlags().get(key))
                .map( key -> m_state.getFlags().get(key))
                .collect(Collectors.toList());

        // With nothing selected the label shows the choose text, read through the application
        // context because onChange has no context of its own.
        if (selectedTitle.size()==0){
            title.setText(ReferenceApplication.getInstance().getBaseContext().getString(R.string.choose));
        }else{
            // Joins the values with a comma and a space, so [x, y, z] becomes "x, y, z".
            String newTitle = "";
            newTitle += selectedTitle.get(0);
            for (int i = 1; i < selectedTitle.size(); i++) {
                newTitle += ", ".concat(selectedTitle.get(i));
            }
            if (newTitle.length() > 0) {
                title.setText(newTitle);
            } else if (title.getMeasuredWidth() > title.getPaint().measureText(newTitle)) {
                newTitle += "...";
            }
            title.setText(newTitle);
        }
    }

}
