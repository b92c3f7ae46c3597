/*
 * Chooses which main-screen banner image to show and opens the matching camera mode when it is
 * tapped. The rotation state lives in FuPreferences as a string such as "2-0,3,1,4,5,2": a
 * position, then a permutation of banner indices. Each pickBannerDrawable call loads that state,
 * advances the position or reshuffles at the end, saves it back, and returns the drawable at the
 * chosen slot. onClick reads the drawable id from the view tag and raises AdManager's pending-ad
 * flag before launching the camera.
 */
package app.camera.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prisario.camera.activity.ActivityFuCamera;
import com.lb.library.ColorUtil;
import com.lb.library.DebugConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import photo.camera.beauty.makeup.camera.R;
import tuple.MutablePair;

public class MainBannerHelper {

    /**
     * True when the device's ISO3 country code is IND, which adds a seventh banner.
     */
    public final boolean isIndia;
    private final ArrayList<Integer> banners;

    public MainBannerHelper(Context context){
        isIndia = "IND".equalsIgnoreCase(ColorUtil.getCountryIso3(context));
        banners = new ArrayList<>();
        banners.add(R.drawable.main_banner1);
        banners.add(R.drawable.main_banner2);
        banners.add(R.drawable.main_banner3);
        banners.add(R.drawable.main_banner4);
        banners.add(R.drawable.main_banner5);
        banners.add(R.drawable.main_banner6);
        if(isIndia)
            banners.add(0, R.drawable.main_banner7);
    }

    private MutablePair<Integer, List<Integer>> parseBannerOrder(String s){
        if(TextUtils.isEmpty(s)){
            return null;
        }
        String[] sample = s.split("-");
        if(sample.length != 2){
            return null;
        }
        int index;
        String[] indices;
        indices = sample[1].split(",");
        // A saved order whose length differs from the current banner count, for instance 6 entries
        // when there are now 7 banners, is discarded, and the caller then generates a new order.
        if(indices.length != banners.size()){
            return null;
        }
        try{
            // Entries are only parsed here; values that are too large are folded into range later
            // by the modulo in pickBannerDrawable.
            index = Integer.parseInt(sample[0]);
            List<Integer> indexList = new ArrayList<>(banners.size());
            for(String indexStr : indices){
                int i = Integer.parseInt(indexStr);
                indexList.add(i);
            }
            return new MutablePair<>(index, indexList);
        }
        catch(Exception e){
            DebugConfig.logError("MainBannerHelper", e);
        }
        return null;
    }

    private MutablePair<Integer, List<Integer>> generateBannerOrder(){
        List<Integer> indices = new ArrayList<>(banners.size());
        for(int i=0; i < banners.size(); ++i){
            indices.add(i);
        }
        // Entry 0 stays at the front and only the rest are shuffled, so a fresh rotation opens
        // with the first banner, which is the India banner where present.
        int start = 1;
        Collections.shuffle(indices.subList(start, indices.size()));
        return new MutablePair<>(0, indices);
    }
    private void saveBannerOrder(MutablePair<Integer, List<Integer>> order){
        StringBuilder builder = new StringBuilder();
        // Writes the format that parseBannerOrder reads: the position, a dash, then the
        // comma-separated entries.
        builder.append(order.getFirst());
        builder.append("-");
        List<Integer> indices = order.getSecond();
        for(int i=0; i < indices.size(); ++i){
            builder.append(indices.get(i));
            if(i < indices.size() - 1){
                builder.append(',');
            }
        }
        FuPreferences.getInstance().setMainBanner(builder.toString());
    }
    public int pickBannerDrawable(){
        FuPreferences pres = FuPreferences.getInstance();
        String s = pres.getMainBanner();
        MutablePair<Integer, List<Integer>> order = parseBannerOrder(s);
        if(order == null){
            order = generateBannerOrder();
        }
        else if(order.getFirst() < banners.size() - 1){
            order.setFirst(order.getFirst() + 1);
        }
        else{
            List<Integer> indices = order.getSecond();
            List<Integer> newOrder = new ArrayList<>(indices.size());
            Random random = new Random();
            // move up to two random entries, never the first or the last, to the front
            for(int j=0; j < 2; ++j){
                // With 6 entries, the first pick comes from list positions 1 to 4 and the second,
                // after that removal, from 1 to 3; lists of 3 or fewer entries skip both picks.
                if(indices.size() > 3){
                    newOrder.add(indices.remove(random.nextInt(indices.size() - 2) + 1));
                }
            }
            // The remaining entries, including the old first and last, are shuffled and placed
            // after the picked ones, and the position restarts at 0.
            Collections.shuffle(indices);
            newOrder.addAll(indices);
            order.setFirst(0);
            order.setSecond(newOrder);
        }
        saveBannerOrder(order);
        int rank = order.getFirst();
        List<Integer> indices = order.getSecond();
        // Both modulos keep the lookup in range when a saved position or entry is too large; for
        // example, entry 8 with 6 banners maps to banner index 2.
        int index = indices.get(rank % indices.size());
        index = index % banners.size();
        return banners.get(index);
    }
    public void onClick(View v){
        // Throws if the tag is null or not an Integer; the caller is expected to store the picked
        // drawable id there.
        int id = (Integer) v.getTag();
        Context context = v.getContext();
        // The flag is set before the id is checked, so an unknown id opens nothing but still
        // leaves a pending request for AdManager.showPendingAd.
        AdManager.setShouldShowAd(true);
        int flag;
        // Banners 1 and 7 both open mode 3, and banners 2 and 5 share mode 12.
        if(id == R.drawable.main_banner1 || id == R.drawable.main_banner7){
            flag = 3;
        }
        else if(id == R.drawable.main_banner2){
            flag = 12;
        }
        else if(id == R.drawable.main_banner3){
            flag = 13;
        }
        else if(id == R.drawable.main_banner4){
            flag = 11;
        }
        else if(id == R.drawable.main_banner5){
            flag = 12;
        }
        else if(id == R.drawable.main_banner6){
            flag = 16;
        }
        else{
            return;
        }
        ActivityFuCamera.open(context, flag);
    }
}
