/*
 * Base of every ad kind, holding one ad unit id picked from a named group and a state that moves
 * upward through the STATE_ constants. createAd builds the subclass matching the group's type.
 * load, notifyLoaded, notifyUsed and release move the state forward and tell listeners. Because
 * their guards compare with <, the numeric order of the states matters: these methods never move a
 * state back to a lower one; only setState can.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.ListUtil;
import com.lb.library.ToastUtil;

import app.ads.AdConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAd {
    /**
     * Gives each instance its own id, which toString shows.
     */
    private static int idCounter;
    public static int STATE_IDLE = 0; // 初始化状态（加载前）
    public static int STATE_LOADING = 1; // 加载中
    public static int STATE_LOADED = 2; // 加载成功
    public static int STATE_FAILED = 3; // 加载失败
    public static int STATE_USED = 4; // 已用过
    public static int STATE_SHOWN = 5; // 已显示过
    public static int STATE_CLOSED = 6; // 已关闭过
    public static int STATE_RELEASED = 7; // 已释放

    private final String groupName;
    private final String admobId;
    private final int admobIdIndex;
    private final int idCount;
    private final List<AdStateListener> listeners;
    private final int id;

    private int state;
    private long loadedTime; // 广告加载完成的时间
    /**
     * Order in which the group's ids are to be tried.
     */
    private int[] idIndexes;// 广告单元ID的加载顺序

    protected BaseAd(Context context, String groupName, String admobId, int admobIdIndex, int idCount) {
        this.groupName = groupName;
        this.admobId = admobId;
        this.admobIdIndex = admobIdIndex;
        this.idCount = idCount;
        listeners = new ArrayList<>();
        id = idCounter++;
    }

    /**
     * Returns null for a negative index, a group that is not found, an empty id list, an index
     * past the end, or an unknown type. For example, a group of three ids with idIndex 3 gives
     * null.
     */
    public static BaseAd createAd(Context context, String unitName, int idIndex) {
        if (idIndex < 0) return null;

        // When AdConfig reports started, a toast naming the unit is shown.
        if (AdConfig.isStarted()) {
            ToastUtil.show(AppContext.getInstance().getApplication(), unitName + "正在使用Google官方测试id");
        }

        AdmobIdGroup unit = RequestBuilder.getAdmobIdGroup(unitName);

        if (unit == null) {
            if (DebugConfig.debug) Log.e("BaseAd", "没有找到" + unitName + "对应的id");
            return null;
        }
        ArrayList<String> idList = unit.getItems();
        int idCount = ListUtil.size(idList);
        if (idCount == 0) {
            if (DebugConfig.debug) Log.e("BaseAd", "找到" + unitName + "对应的id数组长度为0");
            return null;
        }
        if (idIndex >= idCount) {
            if (DebugConfig.debug) Log.e("BaseAd", unitName + "无效的admobIdIndex:" + idIndex);
            return null;
        }
        BaseAd ad = null;
        String admobId = idList.get(idIndex);
        int adType = unit.getType();
        // Types 4, 8 and 10 all build a NativeAd that keeps the type; any other type leaves ad
        // null.
        switch (adType) {
            case 1:
                ad = new BannerAd(context, unitName, admobId, idIndex, idCount);
                break;
            case 2:
                ad = new InterstitialAd(context, unitName, admobId, idIndex, idCount);
                break;
            case 3:
                ad = new LargeBannerAd(context, unitName, admobId, idIndex, idCount);
                break;
            case 4:
            case 8:
            case 10:
                ad = new NativeAd(context, unitName, adType, admobId, idIndex, idCount);
                break;
            case 5:
                ad = new RewardedAd(context, unitName, admobId, idIndex, idCount);
                break;
            case 6:
                ad = new TimedAd(context, unitName, admobId, idIndex, idCount);
                break;
            case 7:
                ad = new RewardedInterstitialAd(context, unitName, admobId, idIndex, idCount);
                break;
            default:
                break;
        }
        return ad;
    }

    /**
     * Duplicates are ignored. A new listener is told the current state at once, so one added late
     * still sees a load result, use, show or close. Idle, loading and released states replay
     * nothing, and a null listener is stored but never called.
     */
    public void addListener(AdStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (listener != null) {
                if (getState() == STATE_LOADED) {
                    listener.onLoaded(true);
                } else if (getState() == STATE_FAILED) {
                    listener.onLoaded(false);
                } else if (getState() == STATE_USED) {
                    listener.onUsed();
                } else if (getState() == STATE_SHOWN) {
                    listener.onShown();
                } else if (getState() == STATE_CLOSED) {
                    listener.onClosed();
                }
            }
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public int getAdmobIdIndex() {
        return admobIdIndex;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public int[] getIdIndexes() {
        // Built on first call and reused until setIdIndexes replaces it: own index first, then the
        // rest in ascending order. Example: idCount 4 and admobIdIndex 2 give [2, 0, 1, 3], since
        // start skips from 2 to 3 at the last slot.
        if (idIndexes == null) {
            idIndexes = new int[idCount];
            int start = 0;
            if (idCount > 0) {
                idIndexes[0] = admobIdIndex;
                // 其余下标按顺序排列，跳过当前下标
                for (int index = 1; index < idCount; index++) {
                    if (start == admobIdIndex) {
                        start++;
                    }
                    idIndexes[index] = start++;
                }
            }
        }
        return idIndexes;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public abstract int getAdType();

    public final void load() {
        if (DebugConfig.debug) {
            Log.i("BaseAd", "load:" + this.toString());
        }
        // Loading starts only from the idle state, so a second call, or a call after a failure,
        // does nothing.
        if (getState() == STATE_IDLE) {
            setState(STATE_LOADING);
            loadAd(admobId);
        }
    }

    protected abstract void loadAd(String admobId);

    protected void notifyLoaded(boolean success) {
        // Stamped on every call, even when the state is not changed.
        loadedTime = SystemClock.elapsedRealtime();
        // A result that arrives once the state is already loaded or later leaves the state as it
        // is and is passed on as a failure. Listeners are told either way.
        if (getState() < STATE_LOADED) {
            setState(success ? STATE_LOADED : STATE_FAILED);
            if (DebugConfig.debug) {
                Log.i("BaseAd", this.toString() + " notifyLoaded succeed:" + success);
            }
        } else {
            success = false;
        }

        for (AdStateListener listener : this.listeners) {
            if (listener != null) {
                listener.onLoaded(success);
            }
        }
    }

    protected void notifyUsed() {
        if (DebugConfig.debug) {
            Log.v("BaseAd", this.toString() + " notifyUsed");
        }
        // Only the first call below STATE_USED changes the state and tells listeners.
        if (getState() < STATE_USED) {
            setState(STATE_USED);
            for (AdStateListener listener : this.listeners) {
                if (listener != null) {
                    listener.onUsed();
                }
            }
        }
    }

    public final void release() {
        if (DebugConfig.debug) {
            Log.v("BaseAd", this.toString() + " release");
        }
        // Runs once; listeners are removed and the view is cleared.
        if (this.getState() < STATE_RELEASED) {
            setState(STATE_RELEASED);
            clearListeners();
            clearView();
        }
    }


    protected abstract void clearView();

    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }

    public void setIdIndexes(int[] ints) {

        this.idIndexes = ints;
    }

    public final void show() {
        // Shows with no activity, so canShow receives null.
        showAd(null);
    }

    public final void showAd(Activity activity) {
        if (DebugConfig.debug) {
            Log.v("BaseAd", this.toString() + " show");
        }
        // Only a loaded ad that its subclass allows is marked used; nothing else happens here.
        if (getState() == STATE_LOADED && canShow(activity)) {
            notifyUsed();
        }
    }

    protected abstract boolean canShow(Activity activity);

    @Override
    public String toString() {
        return "BaseAd{" +
                "mGroupName='" + groupName + '\'' +
                ", mAdmobId='" + admobId + '\'' +
                ", mAdmobIdIndex=" + admobIdIndex +
                ", mState=" + state +
                ", mId=" + id +
                '}';
    }

}
