package com.daltenex.forceenchant;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import host.ExampleServer;

/** Starts the example's server on a fresh config/ folder in the tests' working directory under target/. */
final class Hosts {
    static final Path RULES = Path.of("config", "forceenchant", "rules");

    /** The arguments are pairs of a rule file's name and its content, written before the start. */
    static ExampleServer start(String... ruleFiles) throws Exception {
        if (Files.exists(Path.of("config"))) {
            try (var paths = Files.walk(Path.of("config"))) {
                // Reverse order visits each file before its folder, so every folder is already
                // empty when it is deleted.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(RULES);
        // An odd count of arguments throws at the last name, which has no content.
        for (int i = 0; i < ruleFiles.length; i += 2) Files.writeString(RULES.resolve(ruleFiles[i]), ruleFiles[i + 1]);
        return new ExampleServer();
    }
}
