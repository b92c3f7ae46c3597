/*
 * Shows layout templates as pages, inserting a page-number header row before each of 18 pages. A
 * template sits on the page equal to its amount. Header and template positions come from counting
 * templates with a smaller amount, so the list given to setTemplates is expected in ascending
 * amount order. getPageStartPosition, getPageIndex and isPageHeader together map an adapter
 * position to either a header or a template index, and clicking a template passes it to
 * ShopActivity.useLayout.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.utils.Constants;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

public class ShopLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private AppCompatActivity activity;
  private List<Template> templates;

  public ShopLayoutAdapter(AppCompatActivity activity) {
    this.activity = activity;
  }

  private int getTemplateCount() {
    // Once a list is set, 18 header rows are always added, even for pages with no templates. With
    // no list, the adapter is empty.
    return templates == null ? 0 : templates.size() + 18;
  }

  private Template getTemplateAt(int position) {
    // The page index equals the number of headers at or before the position. For amounts [1,1,2],
    // position 4 is on page 2, and 4 - 2 gives template index 2.
    return templates.get(position - getPageIndex(position));
  }

  @Override
  public int getItemCount() {
    return getTemplateCount();
  }

  @Override
  public int getItemViewType(int position) {
    int viewType;
    if (isPageHeader(position)) {
      viewType = 1;
    } else {
      viewType = 0;
    }
    return viewType;
  }

  // adapter position of the header row of the given page
  public int getPageStartPosition(int page) {
    // Headers of pages 1..page-1 and every template on those pages come first. With amounts
    // [1,1,2], page 2 starts at 1 + 2 = 3 and page 3 at 2 + 3 = 5.
    int hole = 0;
    for (Template template : templates) {
      if (template.getAmount() < page) {
        hole++;
      }
    }
    return page - 1 + hole;
  }

  public int getPageIndex(int position) {
    // Keeps the last page whose header is at or before the position. Each step recounts the
    // templates, so one call can scan the list up to 18 times.
    int result = 1;
    for (int page = 1; page <= 18; page++) {
      if (position >= getPageStartPosition(page)) {
        result = page;
      } else {
        break;
      }
    }
    return result;
  }

  public boolean isPageHeader(int position) {
    return position == getPageStartPosition(getPageIndex(position));
  }

  class PageNumberHolder extends RecyclerView.ViewHolder {
    private TextView pageNumberView;

    public PageNumberHolder(View itemView) {
      super(itemView);
      pageNumberView = itemView.findViewById(ResourceIds.pageNumber);
    }

    public void bind(int position) {
      pageNumberView.setText(String.valueOf(getPageIndex(position)));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == 0) {
      ((LayoutHolder) holder).bind(position);
    } else {
      ((PageNumberHolder) holder).bind(position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      return new LayoutHolder(
          LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemShopLayout, parent, false));
    } else {
      return new PageNumberHolder(
          LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemShopLayoutHeader, parent, false));
    }
  }

  class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Template template;
    private ImageView ivLayout;
    private ImageView ivShape;

    public LayoutHolder(View itemView) {
      super(itemView);
      ivLayout = itemView.findViewById(ResourceIds.layoutImage);
      ivShape = itemView.findViewById(ResourceIds.shapeImage);
      // Tints the layout thumbnail an opaque light grey.
      ivLayout.setColorFilter(0xffcccccc);
      itemView.setOnClickListener(this);
    }

    public void bind(int position) {
      template = getTemplateAt(position);
      ImageLoader.loadImage(activity,
          Constants.BASE_PATH.concat(template.getThumbPath()), ivLayout
      );
      // A template without a shape path hides the shape view, so a recycled holder does not keep
      // the previous shape.
      if (template.getShapePath() != null) {
        ivShape.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(activity,
            Constants.BASE_PATH.concat(template.getShapePath()), ivShape
        );
      } else {
        ivShape.setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View v) {
      ((ShopActivity) activity).useLayout(template);
    }
  }

  public void setTemplates(List<Template> templates) {
    this.templates = templates;
    notifyDataSetChanged();
  }
}
