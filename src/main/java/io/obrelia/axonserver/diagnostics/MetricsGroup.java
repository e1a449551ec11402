/*
 * Dumps every meter in the Micrometer registry to metrics.txt, one entry per meter, sorted by
 * meter name. writeDiagnostics copies and sorts the meters, and writeMeter renders each one as its
 * name, an optional tag list, then a value chosen by meter type. Timers show totals and maxima in
 * milliseconds plus any configured percentiles, and distribution summaries show their raw amounts.
 * An I/O failure on any meter stops the dump and is only logged.
 */
package io.obrelia.axonserver.diagnostics;

import io.obrelia.axonserver.enterprise.event.migration.MigrationFinisher;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;
import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.DistributionSummary;
import io.micrometer.core.instrument.FunctionCounter;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.LongTaskTimer;
import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tag;
import io.micrometer.core.instrument.Timer;
import io.micrometer.core.instrument.distribution.HistogramSnapshot;
import io.micrometer.core.instrument.distribution.ValueAtPercentile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MetricsGroup implements DiagnosticsGroup {

    private final MeterRegistry registry;

    private final Logger logger = LoggerFactory.getLogger(MetricsGroup.class);

    public MetricsGroup(MeterRegistry registry) {
        this.registry = registry;
    }


    @Override
    public void writeDiagnostics(Path path, DiagnosticsOptions options) {
        try (FileWriter writer = new FileWriter(path + File.separator + "metrics.txt")) {
            // The meters are copied so they can be sorted without touching the registry's own
            // collection. List.sort is stable, so meters sharing a name keep the registry's order.
            List<Meter> meters = new ArrayList<>(registry.getMeters());
            meters.sort(Comparator.comparing(meter -> meter.getId().getName()));
            // A RuntimeException from writeMeter escapes forEach and leaves the remaining meters
            // unwritten. Closing the writer still keeps what was already written.
            meters.forEach(m -> writeMeter(writer, m));
        } catch (Exception ex) {
            logger.error(MigrationFinisher.F(""), ex.getLocalizedMessage(), ex);
        }
    }

    private void writeMeter(FileWriter writer, Meter m) {
        try {
            writer.write(m.getId().getName());
            // Tags are written only when present; an untagged meter goes straight from its name to
            // its value.
            if (!m.getId().getTags().isEmpty()) {
                String separator = "";
                writer.write(AdminPluginContextManager.F(""));
                for (Tag tag : m.getId().getTags()) {
                    writer.write(separator);
                    writer.write(tag.getKey());
                    writer.write(MigrationFinisher.F(""));
                    writer.write(tag.getValue());
                    // Every tag after the first is preceded by a comma. For example, tags a and b
                    // are written as a with its value, then a comma, then b with its value, with
                    // no trailing comma.
                    separator = ",";
                }
                writer.write(AdminPluginContextManager.F(""));
            }
            writer.write(MigrationFinisher.F(""));
            // The types are tested in this order. A TimeGauge is a Gauge, so it lands in the Gauge
            // branch.
            if (m instanceof Counter) {
                writer.write(String.valueOf(((Counter) m).count()));
            } else if (m instanceof Gauge) {
                writer.write(String.valueOf(((Gauge) m).value()));
            } else if (m instanceof Timer) {
                writer.write(AdminPluginContextManager.F(""));
                Timer timer = (Timer) m;
                writer.write("sum=" + timer.totalTime(TimeUnit.MILLISECONDS));
                writer.write(",count=" + timer.count());
                writer.write(",max=" + timer.max(TimeUnit.MILLISECONDS));

                HistogramSnapshot histogramSnapshot = timer.takeSnapshot();
                // This array is empty when no percentiles are configured, and then only sum, count
                // and max are written.
                ValueAtPercentile[] values = histogramSnapshot.percentileValues();

                for (int i = 0; i < values.length; i++) {
                    ValueAtPercentile v = values[i];
                    writer.write(",percentile-" + v.percentile());
                    double value = v.value();
                    // Timer percentile values are in nanoseconds, so dividing by 1,000,000 puts
                    // them in milliseconds like sum and max. For example, 2,500,000 ns is written
                    // as 2.5.
                    writer.write("=" + (value) / 1000000);
                }
                writer.write(MigrationFinisher.F(""));
            } else if (m instanceof LongTaskTimer) {
                writer.write(AdminPluginContextManager.F(""));
                LongTaskTimer timer = (LongTaskTimer) m;
                writer.write("max=" + timer.max(TimeUnit.MILLISECONDS));
                HistogramSnapshot histogramSnapshot = timer.takeSnapshot();
                ValueAtPercentile[] values = histogramSnapshot.percentileValues();

                for (int i = 0; i < values.length; i++) {
                    ValueAtPercentile v = values[i];
                    writer.write(",percentile-" + v.percentile());
                    double value = v.value();
                    // LongTaskTimer percentiles are also in nanoseconds and get the same
                    // conversion to milliseconds.
                    writer.write("=" + (value) / 1000000);
                }
                writer.write(MigrationFinisher.F(""));
            } else if (m instanceof DistributionSummary) {
                writer.write(AdminPluginContextManager.F(""));
                DistributionSummary distributionSummary = (DistributionSummary) m;
                writer.write("total=" + distributionSummary.totalAmount());
                writer.write(",count=" + distributionSummary.count());
                writer.write(",max=" + distributionSummary.max());
                HistogramSnapshot histogramSnapshot = distributionSummary.takeSnapshot();
                ValueAtPercentile[] values = histogramSnapshot.percentileValues();

                for (int i = 0; i < values.length; i++) {
                    ValueAtPercentile v = values[i];
                    writer.write(",percentile-" + v.percentile());
                    // Summary amounts carry no time unit, so their percentiles are written
                    // unconverted.
                    writer.write("=" + (v.value()));
                }
                writer.write(MigrationFinisher.F(""));
            } else if (m instanceof FunctionCounter) {
                writer.write(((FunctionCounter) m).count() + "");
            } else {
                // Any other meter type, such as a FunctionTimer, gets only its name, its tags and
                // the separators; the meter itself is logged at debug level.
                logger.debug(AdminPluginContextManager.F(""), m);
            }


            // This closing string is written after every meter, including the unhandled types.
            writer.write(MigrationFinisher.F(""));
        } catch (IOException ioException) {
            // The IOException is wrapped because writeMeter runs inside a forEach Consumer, which
            // cannot throw it.
            throw new RuntimeException(ioException);
        }
    }
}
