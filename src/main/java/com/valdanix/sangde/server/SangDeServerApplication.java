/*
 * Boots the Spring context, scanning every com.valdanix package, then fetches the Server bean and
 * starts it. Start runs only after the context has finished loading.
 */
package com.valdanix.sangde.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ComponentScan;

/**
 * @description: 启动类
 */
@SpringBootApplication
@ComponentScan("com.valdanix")
public class SangDeServerApplication {

    public static void main(final String[] args) {
        ApplicationContext ctx = SpringApplication.run(SangDeServerApplication.class, args);
        Server server = ctx.getBean(Server.class);
        server.start();
    }
}
