/*
 * Picks count distinct elements at random from the first limit elements of a list, and returns
 * null when the request can't be met.
 */
package app.camera.common;

import com.lb.library.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomSampler {
	public static <T> List<T> randomSample(List<T> data, int count, int limit) {
		int length = ListUtil.size(data);
		// Returns null when count is not positive, the list size is 0, or count exceeds either the
		// list length or limit; for example, 3 picks from a 10-element list with limit 5 draw from
		// indices 0 to 4.
		if (count <= 0 || length == 0 || count > length || count > limit) {
			return null;
		}
		/* random sample taken from the first `limit` elements of data */
		Random random = new Random();
		int max = limit > length ? length : limit;
		List<T> result = new ArrayList<>(count);
		int start = 0;
		List<T> firstLimit = ListUtil.copyRange(data, null, start, max);
		for (int i = 0; i < count; ++i) {
			// Removing each pick from the working copy stops the same position from being chosen
			// twice.
			result.add(firstLimit.remove(random.nextInt(firstLimit.size())));
		}
		return result;
	}
}
