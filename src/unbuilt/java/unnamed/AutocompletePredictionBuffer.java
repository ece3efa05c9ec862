/*
 * Presents a DataHolder as indexed prediction rows; each lookup builds a new
 * AutocompletePredictionRow view over the shared holder at that index.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;

public class AutocompletePredictionBuffer extends DataBufferBase
{

    public AutocompletePredictionBuffer(DataHolder dataholder)
    {
        super(dataholder);
    }

    @Override
    public Object get(int i)
    {
        // Serves the untyped DataBufferBase accessor through the typed one.
        return getPrediction(i);
    }

    public AutocompletePrediction getPrediction(int i)
    {
        return new AutocompletePredictionRow(dataHolder, i);
    }
}
