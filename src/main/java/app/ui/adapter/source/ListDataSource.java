/*
 * Contract for a list source exposing items, count and a loading flag.
 */
package app.ui.adapter.source;

import java.util.List;

/**
 * 描述：数据源
 */
public interface ListDataSource<T> {

  List<T> getItems();

  int getCount();

  boolean isLoading();

  void setLoading(boolean loading);
}
