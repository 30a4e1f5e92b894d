/*
 * A process-wide static registry that maps string keys to fragment instances. A null key or
 * fragment is ignored, a repeated key replaces the earlier fragment, and an unknown or null key
 * returns null.
 */
package cn.sharesdk.classic;

import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FragmentMap {
    private static Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
    public static void addFragment(String key,Fragment fragment){
        if(fragment!=null){
            if(key!=null){
                fragmentMap.put(key, fragment);
            }
        }
    }
    public static Fragment getFragment(String key){
        Fragment fragment= null;
        try {
            if (key != null) {
                fragment = fragmentMap.get(key);
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.i("FragmentMap","------"+e.toString());
        }
        return fragment;
    }
    /**
     * Returns the backing map itself, so changes made through it change the registry.
     */
    public static Map getFragmentlist(){
       return fragmentMap;
    }

}
