package cn.com.pc.cloud.starter.memcached;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@ConfigurationProperties(prefix = "spring.memcached")
@Configuration
public class PcloudXMemcachedConfiguration {
    /**
     * Bound from spring.memcached.*; any unset property stays null, and the client bean unboxes
     * each one.
     */
    private String servers;
    private Integer poolSize;
    private Long opTimeout;
    private Boolean sanitizeKeys;
}
