/*
 * Orders ad records by ecpm, highest first, by passing the second argument's ecpm to compareValues
 * before the first's. sortType picks the class both arguments are cast to: 0 for AdData, 1 for
 * ALNativeAd. For example, ecpm 5 against 9 becomes compareValues(9, 5) > 0, so the 9 sorts first.
 */
package app.ads.repo;

import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.bean.AdData;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * <p>
 * 用于处理ecpm排序
 */
public final class EcpmSortComparator<T> implements Comparator<T> {

    public final int sortType;

    public EcpmSortComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public final int compare(T obj0, T obj1) {
        switch (this.sortType) {
            case 0:
                return ComparisonsKt.compareValues(((AdData) obj1).getEcpm(), ((AdData) obj0).getEcpm());
            case 1:
                return ComparisonsKt.compareValues(((ALNativeAd) obj1).getEcpm(), ((ALNativeAd) obj0).getEcpm());
            // Any other sortType throws a NullPointerException, because that is what throwing null
            // does.
            default:
                throw null;
        }
    }
}
