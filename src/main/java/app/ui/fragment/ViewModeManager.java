/*
 * Groups views by an integer mode and the visibility they should take in that mode. switchMode
 * applies the chosen mode's visibilities, turns VISIBLE views registered under other modes
 * INVISIBLE, and then tells the listener the old and new modes. The constructor creates mode 0 and
 * four built-in modes, each with empty VISIBLE, INVISIBLE and GONE sets, while addViews creates
 * any mode or visibility entry it lacks.
 */
package app.ui.fragment;

import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ViewModeManager implements ModeAware {

    public ModeChangeListener listener;

    /**
     * Starts at 0 and is passed as oldValue on the first switch.
     */
    public int currentMode;

    /** <mode,<visibility,view>> */
    public Map<Integer,Map<Integer,Set<View>>> viewsByMode = new HashMap<>();

    public ViewModeManager(){
        viewsByMode.put(0,new HashMap<Integer, Set<View>>());
        //内置的状态模式 0x80000001 - 0x80000004
        viewsByMode.put(-2147483645,new HashMap<Integer, Set<View>>());
        viewsByMode.put(-2147483646,new HashMap<Integer, Set<View>>());
        viewsByMode.put(-2147483647,new HashMap<Integer, Set<View>>());
        viewsByMode.put(-2147483644,new HashMap<Integer, Set<View>>());

        Iterator it = viewsByMode.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<Integer,Map<Integer, Set<View>>> entry = (Map.Entry<Integer,Map<Integer,Set<View>>>) it.next();
            Map vb = entry.getValue();
            vb.put(View.VISIBLE,new HashSet<View>());
            vb.put(View.INVISIBLE,new HashSet<View>());
            vb.put(View.GONE,new HashSet<View>());
        }
    }

    /**
     * A view may be registered under several modes; unknown modes or visibility values get new
     * entries on demand.
     */
    public final void addViews(int visibleMode,int visibility,View... views){
        Map visibilityViews;
        if (viewsByMode.containsKey(visibleMode))
            visibilityViews = viewsByMode.get(visibleMode);
        else{
            visibilityViews = new HashMap<>();
            viewsByMode.put(visibleMode,visibilityViews);
        }

        Set<View> views_v;

        if(visibilityViews.containsKey(visibility))
            views_v = (Set<View>) visibilityViews.get(visibility);
        else{
            views_v = new HashSet<>();
            visibilityViews.put(visibility,views_v);
        }

        for(View view:views)
            views_v.add(view);
    }

    public void switchMode(int mode, Object param) {
        int lastValue = currentMode;

        // Null for a mode never registered; the switch still goes on, hiding the VISIBLE views of
        // every other mode and notifying the listener.
        Map<Integer, Set<View>> visibilityViews = viewsByMode.get(mode);

        //显示视图
        currentMode = mode;

        //隐藏其它模式的视图
        Iterator i = viewsByMode.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<Integer,Map<Integer,Set<View>>> entry = (Map.Entry<Integer,Map<Integer,Set<View>>>) i.next();

            if (entry.getKey()==mode){
                if(visibilityViews!=null){
                    Set<View> vs;
                    // Sets are applied VISIBLE, then INVISIBLE, then GONE, so a view in several
                    // sets of the same mode ends with the last one applied.
                    vs = visibilityViews.get(View.VISIBLE);
                    if(vs!=null)
                        for(View v:vs)
                            v.setVisibility(View.VISIBLE);

                    vs = visibilityViews.get(View.INVISIBLE);
                    if(vs!=null)
                        for(View v:vs)
                            v.setVisibility(View.INVISIBLE);

                    vs = visibilityViews.get(View.GONE);
                    if(vs!=null)
                        for(View v:vs)
                            v.setVisibility(View.GONE);
                }
            }else{
                // Only the VISIBLE views of other modes are touched; their INVISIBLE and GONE
                // views keep whatever state they had.
                Map<Integer,Set<View>> vs = entry.getValue();
                if(vs!=null && vs.get(View.VISIBLE)!=null)
                    for(View v:vs.get(View.VISIBLE))
                        v.setVisibility(View.INVISIBLE);
            }
        }

        // The listener is called after all visibility changes, and also when the new mode equals
        // the old one.
        if(listener!=null)
            listener.onModeChange(lastValue,currentMode,param);
    }

    public interface ModeChangeListener {
        void onModeChange(int oldValue,int newValue,Object param);
    }
}
