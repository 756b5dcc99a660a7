/*
 * Binds each Category to a row of a single-layout list: icon, name, description and a post-count
 * line that starts with an inline heat drawable. convert runs for every row it shows, and holders
 * are reused. For that reason each view property it changes is set on every path, so no value
 * carries over from a recycled row.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Category;

import java.util.List;

final class CategoryItemAdapter extends SingleLayoutAdapter {
    final BbsFragment bindView;

    CategoryItemAdapter(BbsFragment fragment, Context context, int layoutId, List<Category> categories) {
        super(context, layoutId, categories);
        this.bindView = fragment;
    }

    @Override
    protected final void convert(ItemHolder holder, Object item, int position) {
        Category category = (Category) item;
        RelativeLayout wrapper = (RelativeLayout) holder.findView(R.id.wrapper_category);
        ImageView icon = (ImageView) holder.findView(R.id.img);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wrapper.getLayoutParams();
        // Only the first row gets a top margin, taken from a dimension resource. Every other row
        // is reset to 0, because a reused holder would otherwise keep the first row's margin.
        if (position == 0) {
            float margin = this.context.getResources().getDimension(R.dimen.bbs_category_margin_left);
            params.topMargin = (int) margin;
        } else {
            params.topMargin = 0;
        }
        wrapper.setLayoutParams(params);

        ImageLoader.with(this.context).load(category.getIcon()).into(icon);
        holder.setText(R.id.title, category.getName());
        holder.setText(R.id.introduction, category.getDescription());
        // A two-character prefix and a space come before the count text. Span indices 0 to 2
        // therefore cover exactly that prefix and leave the count itself as plain text.
        String text = "\u70ed\u5ea6 " + category.getPostCountText();
        SpannableString spannable = new SpannableString(text);
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.icon_heat);
        // A drawable's bounds start at zero size, so they must be set before it is placed in a
        // span. Otherwise nothing is drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // the first two characters are shown as the heat icon
        spannable.setSpan(new DrawableCenterSpan(drawable), 0, 2, 33);
        ((TextView) holder.findView(R.id.tv_post_count)).setText(spannable);
    }
}
