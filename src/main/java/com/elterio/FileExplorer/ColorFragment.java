/*
 * Fragment whose whole view is a plain RelativeLayout filled with one color resource. The resource
 * id is stored under "mColorRes" on save and read back whenever onCreateView receives a saved
 * state.
 */
package com.elterio.FileExplorer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ColorFragment
  extends Fragment
{
  private int colorRes;

  public ColorFragment()
  {
    this.colorRes = R.color.color_fragment_bg;
    // Keeps this instance across configuration changes, so colorRes survives even without the
    // bundle.
    setRetainInstance(true);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
      this.colorRes = savedInstanceState.getInt("mColorRes");
    int color = getResources().getColor(this.colorRes);
    RelativeLayout layout = new RelativeLayout(getActivity());
    layout.setBackgroundColor(color);
    return layout;
  }

  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt("mColorRes", this.colorRes);
  }
}
