package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's item click listener (the banner library is not served by any
 * registry): called with the index of the banner item that was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
