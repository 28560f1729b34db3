// Stand-in for RecyclerViewFastScroll's SectionTitleProvider (com.futuremind.recyclerfastscroll, not served).
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
