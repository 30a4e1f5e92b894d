/*
 * Creates one instance of each of nine fragments and registers them in FragmentMap under each
 * class's Key constant, so later code fetches the same instances by key. Calling LoadPage again
 * replaces all nine entries with fresh instances. It returns true on every call.
 */
package cn.sharesdk.classic;

import com.ralrinex.repaircar.fragment.ActionFragment;
import com.ralrinex.repaircar.fragment.ActionListFragment;
import com.ralrinex.repaircar.fragment.ActionNewListFragment;
import com.ralrinex.repaircar.fragment.ActionTypeFragment;
import com.ralrinex.repaircar.fragment.ActionnWebTypeFragment;
import com.ralrinex.repaircar.fragment.GainsFragment;
import com.ralrinex.repaircar.fragment.LifeFragment;
import com.ralrinex.repaircar.fragment.QuestionFragment;
import com.ralrinex.repaircar.fragment.RescueFragment;

public class InitSystem {
	
	public InitSystem(){}
	
	/**
	 * This has to run before any FragmentMap lookup of these keys, because such a lookup returns
	 * null until the entry is added.
	 */
	public Boolean LoadPage(){
		RescueFragment rescueFragment = new RescueFragment();
		ActionFragment actionFragment = new ActionFragment();
		QuestionFragment questionFragment = new QuestionFragment();
		GainsFragment gainsFragment = new GainsFragment();
		LifeFragment lifeFragment = new LifeFragment();
		
		ActionListFragment actionlist = new ActionListFragment();
		ActionTypeFragment actiontype = new ActionTypeFragment();
		ActionNewListFragment actionnew = new ActionNewListFragment();
		ActionnWebTypeFragment actionweblist = new ActionnWebTypeFragment();
		
		
		// addFragment skips a fragment whose Key is null, and if two Keys are equal the later
		// registration replaces the earlier one.
		FragmentMap.addFragment(RescueFragment.Key, rescueFragment);
		FragmentMap.addFragment(ActionFragment.Key, actionFragment);
		FragmentMap.addFragment(QuestionFragment.Key, questionFragment);
		FragmentMap.addFragment(GainsFragment.Key, gainsFragment);
		FragmentMap.addFragment(LifeFragment.Key, lifeFragment);
		
		FragmentMap.addFragment(ActionListFragment.Key, actionlist);
		FragmentMap.addFragment(ActionTypeFragment.Key, actiontype);
		FragmentMap.addFragment(ActionNewListFragment.Key, actionnew);
		FragmentMap.addFragment(ActionnWebTypeFragment.Key, actionweblist);
		
		
		return true;
	}

}
