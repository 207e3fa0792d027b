/*
 * Adapter that casts its single owner to whatever each callback expects. Its jobs are restarting
 * location updates, forwarding a fetched location to the service, and converting times to sample
 * indices.
 */
package app.training.session;

import android.location.Location;

import com.cyrelin.app.ui.home.pro.program.session.type.GPSDistanceExerciseFragment;
import com.cyrelin.app.utils.common.LocationUpdatesService;

public final class LocationCallbackAdapter implements xa.e_2, af.o, xa.c_2, m7.d_2.b_2, s7.a_2.d_2, l8.d_2.b_2 {

	public final Object owner;

	public LocationCallbackAdapter(Object owner) {
		this.owner = owner;
	}

	@Override
	public final void a(Object data) {
		((GPSDistanceExerciseFragment) owner).startLocationUpdates();
	}

	@Override
	public final void b(m7.a0_2.a_2 listener) {
		m7.x_2 holder = ((m7.o.a_2) owner).n;
		listener.g(holder.h, holder.i.c);
	}

	@Override
	public final long c(long timeUs) {
		// For example, timeUs of 500000 with e of 1000 gives 500 before the bound of j - 1 is
		// applied.
		k9.j_2 metadata = (k9.j_2) owner;
		// microseconds to a sample index, kept within the stream's range
		return k9.z_2.i(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L);
	}

	@Override
	public final void d(xa.g_2 task) {
		LocationUpdatesService service = (LocationUpdatesService) owner;
		// When n() is true and j() is non-null, the result is passed on as a Location. Otherwise,
		// a failure message is logged.
		if (task.n() && task.j() != null) {
			if (task.j() != null) {
				service.onNewLocation((Location) task.j());
			}
		} else {
			kk.a_2.d().d("Failed to get location.");
		}
	}
}
