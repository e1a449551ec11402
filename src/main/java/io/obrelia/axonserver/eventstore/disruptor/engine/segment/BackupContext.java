package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

/**
 * Backup-mode services of a tier: access to the files that can be copied out of the tier.
 */
public interface BackupContext {

  /**
   * Returns the list of all immutable files currently managed by the Tier. "Immutable" means they are sealed
   * and will not be modified further. This can be used for backup or data migration purposes.
   *
   * @return a list of paths to immutable files
   */
  List<Path> getImmutableFiles();

  /**
   * Best-effort location of a readable handle to {@code file}. An empty {@code Optional} means the file is not
   * available from this tier and the caller should try the next candidate.
   */
  default Optional<Path> relocate(Path file) {
    return Optional.empty();
  }

  /**
   * Writes the active segments of this tier into {@code destDir}.
   */
  void dumpActiveSegments(Path destDir);
}
